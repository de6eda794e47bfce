/*
 * Keeps a GoogleApiClient, the signed-in account and its access token, and wraps the
 * saved-credential picker. requestCredentials starts the picker for request 8942, and
 * getCredential reads the chosen credential from the result intent. signOut only clears the two
 * fields.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google sign-in and Smart Lock saved credentials, through Play Services (a stand-in here).
 */
public class GoogleApiHelper {
    public final GoogleApiClient apiClient = new GoogleApiClient();
    public GoogleSignInAccount signInAccount;
    public String accessToken;

    /**
     * onUnavailable is for a Play Services connection failure; the stand-in client has no connection to lose, so it
     * is not kept.
     */
    public GoogleApiHelper(Activity activity, Runnable onUnavailable) {
    }

    /**
     * Starts Smart Lock's picker for request 8942 when it holds a saved credential; false when there is none.
     */
    public boolean requestCredentials(Activity activity, boolean signUp) {
        // With nothing saved, no activity is started, and false tells the caller that no result
        // for 8942 will come.
        if (Credential.saved.isEmpty()) {
            return false;
        }
        activity.startActivityForResult(new Intent("com.google.android.gms.auth.api.credentials.PICKER"), 8942);
        return true;
    }

    /** The credential picked in Smart Lock; one with a password was saved by the user, so it counts as verified. */
    public static GoogleApiHelper$UserCredential getCredential(Intent data) {
        // A null intent, or one without the extra, gives null rather than a credential.
        Credential credential = data == null ? null : (Credential) data.getSerializableExtra(Credential.EXTRA_KEY);
        return credential == null ? null
                : new GoogleApiHelper$UserCredential(credential.getId(), credential.getName(), credential.getPassword() != null);
    }

    /** Forgets the signed-in Google account and its token. */
    public void signOut(Activity activity) {
        signInAccount = null;
        accessToken = null;
    }
}
