/*
 * Starts a phone sign-in screen by intent action and reads the authorization code from its result
 * intent. The activity must pass the result it gets for the same request code to
 * getAuthorizationCode.
 */
package flipboard.service;

import android.app.Activity;
import android.content.Intent;

/**
 * Phone sign-in through Facebook Account Kit. Its SDK is not on this host: its login screen is asked for by
 * intent for request 8944 (nothing answers it here), and the result carries the authorization code under
 * "authorization_code", or nothing when cancelled.
 */
public class AccountKitApiHelper {
    /** Account Kit's SDK would be initialized here; without it there is nothing to set up. */
    public AccountKitApiHelper(Activity activity) {
    }

    public static void startLogin(Activity activity) {
        // Asks for a code rather than a token; the answer comes back to the activity's
        // onActivityResult under request code 8944.
        activity.startActivityForResult(new Intent("com.facebook.accountkit.ui.AccountKitActivity")
                .putExtra("login_type", "phone").putExtra("response_type", "code"), 8944);
    }

    public static String getAuthorizationCode(Intent data) {
        return data == null ? null : data.getStringExtra("authorization_code");
    }
}
