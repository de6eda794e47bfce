/*
 * Keeps the seven clickable views that AccountSelectionActivity$$ViewBinder wired, so that unbind
 * can later detach their click listeners and release the activity. The binder fills every view
 * field during bind, before it returns this object. unbind therefore depends on bind having
 * completed, because it calls setOnClickListener on each field without a null check.
 */
package flipboard.activities;

import android.view.View;

import butterknife.Unbinder;

public class AccountSelectionActivity$$ViewBinder$InnerUnbinder<T extends AccountSelectionActivity> implements Unbinder {
  private T target;

  View emailButton;

  View phoneButton;

  View googleSsoButton;

  View facebookSsoButton;

  View twitterSsoButton;

  View weChatSsoButton;

  View samsungSsoButton;

  protected AccountSelectionActivity$$ViewBinder$InnerUnbinder(T target) {
    this.target = target;
  }

  @Override
  public final void unbind() {
    // A second unbind throws; the listeners are dropped and clearing target drops the activity reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    emailButton.setOnClickListener(null);
    phoneButton.setOnClickListener(null);
    googleSsoButton.setOnClickListener(null);
    facebookSsoButton.setOnClickListener(null);
    twitterSsoButton.setOnClickListener(null);
    weChatSsoButton.setOnClickListener(null);
    samsungSsoButton.setOnClickListener(null);
    target = null;
  }
}
