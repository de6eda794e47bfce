/*
 * Unbinder for a HeaderHolderGlobal that only forgets its target.
 */
package flipboard.gui.comments;

import butterknife.Unbinder;

public class HeaderHolderGlobal$$ViewBinder$InnerUnbinder<T extends HeaderHolderGlobal> implements Unbinder {
  private T target;

  protected HeaderHolderGlobal$$ViewBinder$InnerUnbinder(T target) {
    this.target = target;
  }

  @Override public final void unbind() {
    // A second unbind throws, since the target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
