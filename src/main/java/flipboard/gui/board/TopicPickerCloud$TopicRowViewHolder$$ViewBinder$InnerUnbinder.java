/*
 * Unbind only clears the holder reference held here; a second call throws because that reference
 * is already null.
 */
package flipboard.gui.board;

import butterknife.Unbinder;

//CHECKSTYLE.OFF
public class TopicPickerCloud$TopicRowViewHolder$$ViewBinder$InnerUnbinder<T extends TopicPickerCloud$TopicRowViewHolder> implements Unbinder {
  private T target;

  protected TopicPickerCloud$TopicRowViewHolder$$ViewBinder$InnerUnbinder(T target) {
    this.target = target;
  }

  @Override
  public final void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;
  }
}
