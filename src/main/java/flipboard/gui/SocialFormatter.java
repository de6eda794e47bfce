/*
 * Builds a one-line summary of an item's like, share and comment counts, joined with a separator
 * from resources.
 */
package flipboard.gui;

import android.content.Context;
import android.content.res.Resources;

import flipboard.app.R;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;

/** Text summaries of an item's social activity. */
public class SocialFormatter {

    /** "3 likes · 1 comment": the nonzero counts of the item's commentary, or null without commentary. */
    public static String formatActivity(Context context, FeedItem item) {
        CommentaryResult$Item c = item.commentary;
        if (c == null) {
            return null;
        }
        Resources res = context.getResources();
        StringBuilder sb = new StringBuilder();
        // The parts come in a fixed order: likes, shares, comments. The separator goes only
        // between present parts, e.g. likes and comments with no shares give the likes part, the
        // separator, then the comments part.
        for (String part : new String[]{
                ItemDisplayUtil.formatCount(res, c.likeCount, R.string.statistics_like, R.string.statistics_likes),
                ItemDisplayUtil.formatCount(res, c.shareCount, R.string.statistics_share, R.string.statistics_shares),
                ItemDisplayUtil.formatCount(res, c.commentCount, R.string.statistics_comment, R.string.statistics_comments)}) {
            if (part != null) {
                sb.append(sb.length() > 0 ? res.getString(R.string.stats_separator) : "").append(part);
            }
        }
        // When every part is absent the result is an empty string, not null.
        return sb.toString();
    }
}
