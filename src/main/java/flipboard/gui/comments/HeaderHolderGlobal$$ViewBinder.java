/*
 * Binds a HeaderHolderGlobal to its header view in Butter Knife's generated-binder style. Five
 * required children are found by id and cast into the holder's view fields, and the stats
 * separator string is read from resources. The returned unbinder is built around the target.
 */
package flipboard.gui.comments;

import android.content.Context;
import android.content.res.Resources;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import flipboard.app.R;

public class HeaderHolderGlobal$$ViewBinder<T extends HeaderHolderGlobal> implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object targetObject, Object source) {
        HeaderHolderGlobal target = (HeaderHolderGlobal) targetObject;
        HeaderHolderGlobal$$ViewBinder$InnerUnbinder unbinder = new HeaderHolderGlobal$$ViewBinder$InnerUnbinder<>(target);

        // Each lookup fails with its description string when the id is missing, so the header
        // layout must contain all five ids.
        target.avatarView = finder.castView(finder.findRequiredView(source, R.id.avatar, "field 'avatarView'"), R.id.avatar, "field 'avatarView'");
        target.titleView = finder.castView(finder.findRequiredView(source, R.id.title, "field 'title'"), R.id.title, "field 'title'");
        target.captionView = finder.castView(finder.findRequiredView(source, R.id.caption, "field 'caption'"), R.id.caption, "field 'caption'");
        target.socialStatsView = finder.castView(finder.findRequiredView(source, R.id.social_stats, "field 'socialStats'"), R.id.social_stats, "field 'socialStats'");
        target.likeView = finder.castView(finder.findRequiredView(source, R.id.social_card_like_view, "field 'socialCardLikeView'"), R.id.social_card_like_view, "field 'socialCardLikeView'");
        Context context = finder.getContext(source);
        Resources res = context.getResources();
        target.separator = res.getString(R.string.stats_separator);
        return unbinder;
    }
}
