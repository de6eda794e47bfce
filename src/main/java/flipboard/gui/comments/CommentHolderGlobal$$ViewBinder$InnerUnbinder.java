/*
 * Unbinder for a CommentHolderGlobal that removes the avatar view's click listener and forgets its
 * target.
 */
package flipboard.gui.comments;

import android.view.View;

import butterknife.Unbinder;

public class CommentHolderGlobal$$ViewBinder$InnerUnbinder<T extends CommentHolderGlobal> implements Unbinder {
  private T target;
  /**
   * Must be assigned before unbind is called, because unbind dereferences it.
   */
  View avatarView;

  protected CommentHolderGlobal$$ViewBinder$InnerUnbinder(T target) {
    this.target = target;
  }

  @Override public final void unbind() {
    // The target serves as a bound flag: it is null after the first unbind, so a second call
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    avatarView.setOnClickListener(null);
    target = null;
  }
}
