/*
 * Runnable that AccountSelectionActivity$4$1 posts to the UI thread; it reaches the activity
 * through two outer links and shows the progress dialog.
 */
package flipboard.activities;

class AccountSelectionActivity$4$1$1 implements Runnable {
  final AccountSelectionActivity$4$1 outer;

  AccountSelectionActivity$4$1$1(AccountSelectionActivity$4$1 outer) {
    this.outer = outer;
  }

  @Override
  public void run() {
    outer.outer.activity.showProgressDialog();
  }
}
