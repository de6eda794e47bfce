package flipboard.activities;

import android.content.Intent;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;

import flipboard.service.GoogleApiHelper;
import flipboard.service.GoogleApiHelper$AccessTokenResultHandler;

import java.io.IOException;

/**
 * Runs in the background for request 8945; the token call below must not run on the main thread.
 */
class AccountSelectionActivity$4 implements Runnable {
  final AccountSelectionActivity activity;
  final Intent intent;

  AccountSelectionActivity$4(AccountSelectionActivity activity, Intent intent) {
    this.activity = activity;
    this.intent = intent;
  }

  @Override
  public void run() {
    GoogleApiHelper helper = activity.googleApiHelper;
    GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(intent);
    // Only a non-null, successful result replaces signInAccount. Otherwise any earlier account
    // stays.
    if (result != null && result.isSuccess()) {
      helper.signInAccount = result.getSignInAccount();
    }
    GoogleApiHelper$AccessTokenResultHandler handler = new AccountSelectionActivity$4$1(this);
    // Without an account or its email, no handler is called: no progress dialog, no sign-in, no
    // error.
    if (helper.signInAccount != null && helper.signInAccount.getEmail() != null) {
      // Token lookup blocks, so this runs off the main thread
      try {
        helper.accessToken = GoogleAuthUtil.getToken(activity, helper.signInAccount.getEmail(),
            "oauth2:https://www.googleapis.com/auth/userinfo.profile https://www.googleapis.com/auth/plus.profile.emails.read https://www.googleapis.com/auth/plus.me https://www.googleapis.com/auth/userinfo.email");
        handler.onAccessToken(helper.accessToken);
      } catch (UserRecoverableAuthException e) {
        // The user must grant access first. The returned intent goes back through onAuthIntent.
        handler.onAuthIntent(e.getIntent());
      } catch (IOException | GoogleAuthException e) {
        // Network and other auth failures still report back, with a null token.
        e.printStackTrace();
        handler.onAccessToken(null);
      }
    }
  }
}
