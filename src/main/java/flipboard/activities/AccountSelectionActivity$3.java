/*
 * Subscriber for the WeChat auth-code stream that onClickWeChatSsoButton sets up. Each emitted
 * code shows the progress dialog and starts a "wechat" sign-in through AccountHelper, while a
 * stream error shows the default login error.
 */
package flipboard.activities;

import flipboard.toolbox.rx.SubscriberAdapter;
import flipboard.util.AccountHelper;

class AccountSelectionActivity$3 extends SubscriberAdapter<String> {
  final AccountSelectionActivity activity;

  AccountSelectionActivity$3(AccountSelectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onNext(String response) {
    activity.showProgressDialog();
    AccountHelper.signInWithToken("wechat", response, activity.loginOnly, activity);
  }

  @Override
  public void onError(Throwable e) {
    activity.onLoginError(null);
  }
}
