/*
 * Given to GoogleApiHelper's constructor in onCreate. When run, it clears the activity's
 * googleApiHelper and hides the Google sign-in button, so that path can no longer be used.
 */
package flipboard.activities;

import android.view.View;

class AccountSelectionActivity$1 implements Runnable {
  final AccountSelectionActivity activity;

  AccountSelectionActivity$1(AccountSelectionActivity activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.googleApiHelper = null;
    activity.googleSsoButton.setVisibility(View.GONE);
  }
}
