/*
 * Looks up each of the bar's child views by id in the given source, casts it into the matching
 * ItemActionBar field, and gives four of them (share, like, comment text and activity text) a
 * click listener built from this binder and the bar. Those four views are also stored on the
 * returned unbinder; the other views are only assigned to fields.
 */
package flipboard.gui.section;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;


public class ItemActionBar$$ViewBinder<T extends ItemActionBar> implements ViewBinder {
  /**
   * The target must already hold its inflated children, which ItemActionBar ensures by inflating
   * its layout before calling ButterKnife.bind.
   */
  @Override public final Unbinder bind(Finder finder, Object target, Object source) {
    ItemActionBar bar = (ItemActionBar) target;
    ItemActionBar$$ViewBinder$InnerUnbinder unbinder = new ItemActionBar$$ViewBinder$InnerUnbinder(bar);
    View view;
    // findRequiredView fails, using the description string, when no view with that id exists, so
    // the inflated layout must contain every id used here.
    view = finder.findRequiredView(source, 2131886334, "field 'flipButton'");
    bar.flipButton = finder.castView(view, 2131886334, "field 'flipButton'");
    view = finder.findRequiredView(source, 2131886768, "field 'shareButton' and method 'onShareClicked'");
    bar.shareButton = finder.castView(view, 2131886768, "field 'shareButton'");
    unbinder.shareButton = view;
    view.setOnClickListener(new ItemActionBar$$ViewBinder$1(this, bar));
    view = finder.findRequiredView(source, 2131886769, "field 'likeButton' and method 'onSocialLikeClick'");
    bar.likeButton = finder.castView(view, 2131886769, "field 'likeButton'");
    unbinder.likeButton = view;
    view.setOnClickListener(new ItemActionBar$$ViewBinder$2(this, bar));
    view = finder.findRequiredView(source, 2131886766, "field 'commentTextView' and method 'onSocialCommentClick'");
    bar.commentTextView = finder.castView(view, 2131886766, "field 'commentTextView'");
    unbinder.commentTextView = view;
    view.setOnClickListener(new ItemActionBar$$ViewBinder$3(this, bar));
    view = finder.findRequiredView(source, 2131886765, "field 'commentIconView'");
    bar.commentIconView = finder.castView(view, 2131886765, "field 'commentIconView'");
    view = finder.findRequiredView(source, 2131886770, "field 'activityTextView' and method 'onSocialCommentClick'");
    bar.activityTextView = finder.castView(view, 2131886770, "field 'activityTextView'");
    unbinder.activityTextView = view;
    view.setOnClickListener(new ItemActionBar$$ViewBinder$4(this, bar));
    view = finder.findRequiredView(source, 2131886767, "field 'actionItemsContainer'");
    bar.actionItemsContainer = finder.castView(view, 2131886767, "field 'actionItemsContainer'");
    view = finder.findRequiredView(source, 2131886763, "field 'overlappingFacePileView'");
    bar.overlappingFacePileView = finder.castView(view, 2131886763, "field 'overlappingFacePileView'");
    view = finder.findRequiredView(source, 2131886764, "field 'socialTextView'");
    bar.socialTextView = finder.castView(view, 2131886764, "field 'socialTextView'");
    return unbinder;
  }
}
