/*
 * Binds CaptionAddActivity's bottomSheet and postButton views by id and reads imageSize from a
 * dimension resource, then returns an unbinder for the target.
 */
package flipboard.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class CaptionAddActivity$$ViewBinder<T extends CaptionAddActivity> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(Finder finder, T target, Object source) {
    CaptionAddActivity$$ViewBinder$InnerUnbinder<T> unbinder = new CaptionAddActivity$$ViewBinder$InnerUnbinder<>(target);
    View view;
    // findRequiredView fails with the given field description when the view is missing.
    view = finder.findRequiredView(source, 2131886388, "field 'bottomSheet'");
    target.bottomSheet = finder.castView(view, 2131886388, "field 'bottomSheet'");
    view = finder.findRequiredView(source, 2131886389, "field 'postButton'");
    target.postButton = finder.castView(view, 2131886389, "field 'postButton'");
    target.imageSize = finder.getContext(source).getResources().getDimensionPixelSize(2131755070);
    return unbinder;
  }
}
