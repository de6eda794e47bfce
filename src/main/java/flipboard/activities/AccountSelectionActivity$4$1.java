/*
 * Handles the outcome of the Google token lookup that AccountSelectionActivity$4 runs off the main
 * thread. For a token, or for null after a failure, it signs out of the Google client, posts the
 * progress dialog to the UI thread and starts a "googleplus" sign-in. When Google asks for
 * consent, it flags an external flow and opens that screen under request 8945.
 */
package flipboard.activities;

import android.content.Intent;

import flipboard.service.GoogleApiHelper$AccessTokenResultHandler;
import flipboard.util.AccountHelper;

class AccountSelectionActivity$4$1 implements GoogleApiHelper$AccessTokenResultHandler {
  final AccountSelectionActivity$4 outer;

  AccountSelectionActivity$4$1(AccountSelectionActivity$4 outer) {
    this.outer = outer;
  }

  @Override
  public final void onAccessToken(String accessToken) {
    outer.activity.googleApiHelper.signOut(outer.activity);
    outer.activity.runOnUiThread(new AccountSelectionActivity$4$1$1(this));
    // accessToken is null when the lookup failed, and it is passed on unchanged.
    AccountHelper.signInWithToken("googleplus", accessToken, outer.activity.loginOnly, outer.activity);
  }

  @Override
  public final void onAuthIntent(Intent intent) {
    outer.activity.externalSignInStarted = true;
    outer.activity.startActivityForResult(intent, 8945);
  }
}
