// Stand-in for Play Services' GoogleAuthUtil, written from its callers; not the real library.
// Play Services is not on this host, so a token lookup fails, unless a test has put the account's token in tokens;
// an account a test puts in consentNeeded asks for the consent screen instead.
package com.google.android.gms.auth;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class GoogleAuthUtil {
    public static final Map<String, String> tokens = new HashMap<>();
    public static final Set<String> consentNeeded = new HashSet<>();

    public static String getToken(Context context, String accountName, String scope) throws IOException, GoogleAuthException {
        if (consentNeeded.contains(accountName)) {
            throw new UserRecoverableAuthException("Access not granted yet", new Intent("com.google.android.gms.auth.CONSENT"));
        }
        String token = tokens.get(accountName);
        if (token == null) {
            throw new GoogleAuthException("Google Play Services is not available");
        }
        return token;
    }
}
