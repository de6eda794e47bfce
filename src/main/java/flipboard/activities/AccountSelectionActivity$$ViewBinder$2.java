/*
 * Click listener for the phone button that forwards each accepted click to onClickPhoneButton;
 * ButterKnife's debouncing base filters rapid repeat taps before doClick runs.
 */
package flipboard.activities;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class AccountSelectionActivity$$ViewBinder$2 extends DebouncingOnClickListener {
  final AccountSelectionActivity$$ViewBinder binder;
  final AccountSelectionActivity activity;

  AccountSelectionActivity$$ViewBinder$2(AccountSelectionActivity$$ViewBinder binder, AccountSelectionActivity activity) {
    this.binder = binder;
    this.activity = activity;
  }

  @Override public final void doClick(View view) {
    activity.onClickPhoneButton();
  }
}
