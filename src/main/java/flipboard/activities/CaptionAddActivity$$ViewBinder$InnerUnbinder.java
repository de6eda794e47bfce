/*
 * The unbinder returned by the view binder; unbind only drops the target reference and throws if
 * it is called a second time.
 */
package flipboard.activities;

import butterknife.Unbinder;

public class CaptionAddActivity$$ViewBinder$InnerUnbinder<T extends CaptionAddActivity> implements Unbinder {
  private T target;

  protected CaptionAddActivity$$ViewBinder$InnerUnbinder(T target) {
    this.target = target;
  }

  @Override
  public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
