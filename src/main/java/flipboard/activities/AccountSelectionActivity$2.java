/*
 * Receives the Facebook login outcome for onClickFacebookSsoButton. On success it shows the
 * blocking progress dialog and sends the authorization code to AccountHelper as a "facebook"
 * sign-in that reports back to the activity. On error it shows the default login error.
 */
package flipboard.activities;

import flipboard.service.FacebookApiHelper$LoginResultHandler;
import flipboard.util.AccountHelper;

class AccountSelectionActivity$2 implements FacebookApiHelper$LoginResultHandler {
  final AccountSelectionActivity activity;

  AccountSelectionActivity$2(AccountSelectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onFacebookLoginSuccess(String authorizationCode) {
    activity.showProgressDialog();
    AccountHelper.signInWithToken("facebook", authorizationCode, activity.loginOnly, activity);
  }

  @Override
  public final void onFacebookLoginError() {
    activity.onLoginError(null);
  }
}
