// Stand-in for Play Services' GoogleSignInApi, written from its callers; not the real library.
// Play Services is not on this host: the sign-in screen is asked for by intent (nothing answers it here), and its
// result is read back from the result intent, where the account sits under "googleSignInAccount".
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {
    public static final String EXTRA_ACCOUNT = "googleSignInAccount";

    public Intent getSignInIntent(GoogleApiClient client) {
        return new Intent("com.google.android.gms.auth.GOOGLE_SIGN_IN");
    }

    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return data == null ? null : new GoogleSignInResult((GoogleSignInAccount) data.getSerializableExtra(EXTRA_ACCOUNT));
    }
}
