/*
 * Fills a TopicRowViewHolder's topicTagViews with four views found by id in the row layout,
 * failing if any is missing; the returned unbinder only tracks the holder.
 */
package flipboard.gui.board;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import flipboard.gui.TopicTagView;

//CHECKSTYLE.OFF
public class TopicPickerCloud$TopicRowViewHolder$$ViewBinder<T extends TopicPickerCloud$TopicRowViewHolder> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(final Finder finder, final T target, Object source) {
    TopicPickerCloud$TopicRowViewHolder$$ViewBinder$InnerUnbinder<T> unbinder = new TopicPickerCloud$TopicRowViewHolder$$ViewBinder$InnerUnbinder<T>(target);
    // This order decides placement: the view at index i displays the row's i-th topic.
    target.topicTagViews = Utils.listOf(new TopicTagView[] {
        finder.findRequiredView(source, 2131886376, "field 'topicTagViews'"),
        finder.findRequiredView(source, 2131886377, "field 'topicTagViews'"),
        finder.findRequiredView(source, 2131886378, "field 'topicTagViews'"),
        finder.findRequiredView(source, 2131886379, "field 'topicTagViews'") });
    return unbinder;
  }
}
