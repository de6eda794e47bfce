/*
 * Connects AccountSelectionActivity's fields and click handlers to views found by id in the
 * source, and returns an unbinder that can undo the listener wiring. Each lookup uses
 * findRequiredView, which fails with the given description when an id is absent, so a layout
 * missing any of the nine ids fails here during ButterKnife.bind. The seven clickable views are
 * stored on the activity, recorded in an InnerUnbinder and given their own numbered listener
 * class, which calls the matching onClick method.
 */
package flipboard.activities;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import flipboard.app.R;

public class AccountSelectionActivity$$ViewBinder<T extends AccountSelectionActivity> implements ViewBinder {
  @Override
  public final Unbinder bind(final Finder finder, Object targetObject, Object source) {
    AccountSelectionActivity target = (AccountSelectionActivity) targetObject;
    AccountSelectionActivity$$ViewBinder$InnerUnbinder unbinder = new AccountSelectionActivity$$ViewBinder$InnerUnbinder(target);

    // castView converts the found view to the field's declared type, TextView here, and reports
    // the quoted field description if that conversion fails.
    target.titleTextView = finder.castView(finder.findRequiredView(source, R.id.account_selection_title, "field 'titleTextView'"), R.id.account_selection_title, "field 'titleTextView'");
    target.subtitleTextView = finder.castView(finder.findRequiredView(source, R.id.account_selection_subtitle, "field 'subtitleTextView'"), R.id.account_selection_subtitle, "field 'subtitleTextView'");
    // A single local is reused for each button, following the same order: find, assign to the
    // activity, record in the unbinder, attach the listener. The unbinder must hold the same view
    // that received the listener, or unbind would clear the wrong one.
    View view;
    view = finder.findRequiredView(source, R.id.account_selection_email, "field 'emailButton' and method 'onClickEmailButton'");
    // Only emailButton goes through castView, because its field is an IconButton; the other
    // buttons are declared as plain View and are assigned directly.
    target.emailButton = finder.castView(view, R.id.account_selection_email, "field 'emailButton'");
    unbinder.emailButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$1(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_phone, "field 'phoneButton' and method 'onClickPhoneButton'");
    target.phoneButton = view;
    unbinder.phoneButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$2(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_google, "field 'googleSsoButton' and method 'onClickGoogleSsoButton'");
    target.googleSsoButton = view;
    unbinder.googleSsoButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$3(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_facebook, "field 'facebookSsoButton' and method 'onClickFacebookSsoButton'");
    target.facebookSsoButton = view;
    unbinder.facebookSsoButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$4(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_twitter, "field 'twitterSsoButton' and method 'onClickTwitterSsoButton'");
    target.twitterSsoButton = view;
    unbinder.twitterSsoButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$5(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_wechat, "field 'weChatSsoButton' and method 'onClickWeChatSsoButton'");
    target.weChatSsoButton = view;
    unbinder.weChatSsoButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$6(this, target));
    view = finder.findRequiredView(source, R.id.account_selection_samsung, "field 'samsungSsoButton' and method 'onClickSamsungSsoButton'");
    target.samsungSsoButton = view;
    unbinder.samsungSsoButton = view;
    view.setOnClickListener(new AccountSelectionActivity$$ViewBinder$7(this, target));
    // The unbinder now holds all seven views and the target, ready for a single unbind.
    return unbinder;
  }
}
