/*
 * The constructor sets only target, so the four view fields must be filled before unbind clears
 * each one's click listener. unbind can run only once: target is nulled at the end, and a second
 * call throws IllegalStateException.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.Unbinder;

/** Keeps the bar and each view that got a click listener; unbind drops the listeners. */
public class ItemActionBar$$ViewBinder$InnerUnbinder implements Unbinder {
  private ItemActionBar target;
  View shareButton;
  View likeButton;
  View commentTextView;
  View activityTextView;

  ItemActionBar$$ViewBinder$InnerUnbinder(ItemActionBar target) {
    this.target = target;
  }

  @Override public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    shareButton.setOnClickListener(null);
    likeButton.setOnClickListener(null);
    commentTextView.setOnClickListener(null);
    activityTextView.setOnClickListener(null);
    target = null;
  }
}
