// Stand-in for Play Services' UserRecoverableAuthException, written from its callers; not the real library.
// Thrown when the user must grant access first; its intent opens the consent screen.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
