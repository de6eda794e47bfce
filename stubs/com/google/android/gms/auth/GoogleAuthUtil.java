// Stand-in for Play Services' GoogleAuthUtil, written from its callers; not the real library.
// Play Services is not on this host, so a token lookup fails, unless a test has put the account's token in tokens.
package com.google.android.gms.auth;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class GoogleAuthUtil {
    public static final Map<String, String> tokens = new HashMap<>();

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        String token = tokens.get(accountName);
        if (token == null) {
            throw new GoogleAuthException("Google Play Services is not available");
        }
        return token;
    }
}
