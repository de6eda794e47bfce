/*
 * Binds a CommentHolderGlobal to its item view in Butter Knife's generated-binder style. Each
 * required child is looked up by id in the source and cast into the matching holder field. Colors,
 * a dimension and two format strings are then read from the resources of the source's context. The
 * returned unbinder is built around the target and also keeps the avatar view, the one view here
 * that gets a click listener.
 */
package flipboard.gui.comments;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.Utils;
import butterknife.internal.ViewBinder;

import flipboard.app.R;

public class CommentHolderGlobal$$ViewBinder<T extends CommentHolderGlobal> implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object targetObject, Object source) {
        CommentHolderGlobal target = (CommentHolderGlobal) targetObject;
        CommentHolderGlobal$$ViewBinder$InnerUnbinder unbinder = new CommentHolderGlobal$$ViewBinder$InnerUnbinder<>(target);

        View view;
        // findRequiredView fails with an error that includes the description string when the id is
        // absent, so the row layout must contain every id used here.
        view = finder.findRequiredView(source, R.id.author_avatar, "field 'avatar' and method 'onAvatarClick'");
        target.avatarView = finder.castView(view, R.id.author_avatar, "field 'avatar'");
        unbinder.avatarView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
            }
        });
        target.nameView = finder.castView(finder.findRequiredView(source, R.id.author_displayname, "field 'name'"), R.id.author_displayname, "field 'name'");
        target.bodyView = finder.castView(finder.findRequiredView(source, R.id.comment_body, "field 'body'"), R.id.comment_body, "field 'body'");
        target.statsView = finder.castView(finder.findRequiredView(source, R.id.stats, "field 'stats'"), R.id.stats, "field 'stats'");
        target.nameContainer = finder.castView(finder.findRequiredView(source, R.id.comment_header_container, "field 'nameContainer'"), R.id.comment_header_container, "field 'nameContainer'");
        // Colors are resolved against the context's theme, so themed color resources take the
        // current theme's values.
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        Resources.Theme theme = context.getTheme();
        target.nameColor = Utils.getColor(res, theme, R.color.transparent_black);
        target.bodyColor = Utils.getColor(res, theme, R.color.gray_dark);
        target.statsColor = Utils.getColor(res, theme, R.color.gray_low);
        // CommentHolderGlobal.bind uses this as the size of the generated fallback avatar
        // drawable.
        target.avatarSize = res.getDimensionPixelSize(R.dimen.author_byline_avatar_size_large);
        // bind passes both strings to Format.format, which combines the relative time with
        // dateFormat.
        target.commentFormat = res.getString(R.string.format_comment_timestamp_service);
        target.dateFormat = res.getString(R.string.last_replied_format);
        return unbinder;
    }
}
