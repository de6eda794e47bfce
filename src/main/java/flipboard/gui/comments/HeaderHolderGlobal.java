/*
 * Renders the header of the global comments screen for a feed item: the avatar, a title with
 * tappable links, an optional caption, and a stats line. bindItem and bindCommentary both store
 * the item in feedItem and run the same four bind helpers. bindItem takes counts from the item's
 * commentary and sets up the like view with a face pile, while bindCommentary takes counts from a
 * commentary result and hides the like view. refreshLikes later rebuilds the stats and like state
 * from the stored feedItem.
 */
package flipboard.gui.comments;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import flipboard.activities.FlipboardActivity;
import flipboard.app.R;
import flipboard.gui.FLMediaView;
import flipboard.gui.FLTextView;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.Author;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.util.FLTextUtil;
import flipboard.util.Load;
import flipboard.util.TimeUtil;

import java.util.List;

/**
 * View holder used for displaying the header in global comments.
 */
public class HeaderHolderGlobal extends RecyclerView.ViewHolder {
    private FeedItem feedItem;
    private FlipboardActivity activity;

    public HeaderHolderGlobal(View view) {
        super(view);
        ButterKnife.bind(this, view);
        // The cast requires the view's context to resolve to a FlipboardActivity. The activity is
        // used to load avatars and format count text, and it is handed to the like view.
        activity = (FlipboardActivity) AndroidUtil.getActivity(view.getContext());
    }

    FLMediaView avatarView;
    TextView titleView;

    TextView captionView;
    FLTextView socialStatsView;
    SocialCardLikeView likeView;
    String separator;

    public final void bindItem(Section section, FeedItem feedItem, List<Author> facepileList, String emptyMessage) {
        this.feedItem = feedItem;
        bindAvatar(feedItem);
        bindTitle(feedItem);
        bindCaption(feedItem);

        if (feedItem.commentary != null) {
            bindStats(feedItem, feedItem.commentary.likeCount, feedItem.commentary.shareCount, feedItem.commentary.commentCount);
        }

        // A null face pile hides the like view and clears its references, which also makes
        // refreshLikes skip the like-state update.
        if (facepileList != null) {
            likeView.feedItem = feedItem;
            likeView.activity = activity;
            likeView.section = section;
            likeView.setFacePileViewObjects(facepileList);
            likeView.setLiked(feedItem.getPrimaryItem());
            likeView.setVisibility(View.VISIBLE);
        } else {
            likeView.feedItem = null;
            likeView.activity = null;
            likeView.section = null;
            likeView.setVisibility(View.GONE);
        }
        likeView.setPersonalizedEmptyMessage(emptyMessage);
    }

    public final void bindCommentary(GlobalCommentaryAdapter$GlobalCommentaryObject commentObject) {
        // A null object, or one without a commentary result, leaves the holder unchanged,
        // including feedItem.
        if (commentObject != null) {
            CommentaryResult$Item commentResult = commentObject.getCommentaryResultItem();
            if (commentResult != null) {
                // Because feedItem is replaced, a later refreshLikes reads this item's commentary
                // rather than the counts passed below.
                feedItem = commentResult.item;
                bindAvatar(feedItem);
                bindTitle(feedItem);
                bindCaption(feedItem);
                bindStats(feedItem, commentResult.likeCount, commentResult.shareCount, commentResult.commentCount);
                likeView.setVisibility(View.GONE);
            }
        }
    }

    private void bindAvatar(FeedItem item) {
        Drawable avatarDrawable = ItemDisplayUtil.createAvatarDrawable(activity, item.authorDisplayName, 40);
        // The smallest available image is loaded over the generated drawable, which acts as the
        // placeholder. Without an image URL, the generated drawable is shown directly.
        if (item.authorImage != null && item.authorImage.getSmallestAvailableUrl() != null) {
            Load.with(activity).load(item.authorImage.getSmallestAvailableUrl()).asAvatar().placeholder(avatarDrawable).into(avatarView);
        } else {
            avatarView.setDrawable(avatarDrawable);
        }
    }

    private void bindTitle(FeedItem item) {
        CharSequence title = ItemDisplayUtil.buildTitleText(activity, item);
        titleView.setText(title);
        // Without LinkMovementMethod, the link spans in the built title would not react to taps.
        titleView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void bindCaption(FeedItem item) {
        if (item == null || TextUtils.isEmpty(item.text)) {
            captionView.setVisibility(View.GONE);
        } else {
            captionView.setVisibility(View.VISIBLE);
            captionView.setText(FLTextUtil.linkify(item.text, item.sectionLinks, null, null, "socialCard"));
        }
    }

    private void bindStats(FeedItem item, int likeCount, int shareCount, int commentCount) {
        if (item == null) {
            socialStatsView.setVisibility(View.GONE);
        } else {
            socialStatsView.setVisibility(View.VISIBLE);
            SpannableStringBuilder sb = new SpannableStringBuilder();
            // Multiplying by the long 1000L keeps the product in long arithmetic. For example,
            // 1500000000 * 1000 would overflow an int.
            sb.append(TimeUtil.formatRelativeTime(itemView.getContext(), item.dateCreated * 1000L, true));
            // Each nonzero count adds the separator and its formatted text, and zero counts are
            // skipped. So likes 3, shares 0, comments 2 gives time, separator, likes text,
            // separator, comments text.
            if (likeCount > 0) {
                sb.append(separator);
                sb.append(ItemDisplayUtil.formatCount(activity.getResources(), likeCount, R.string.statistics_like, R.string.statistics_likes));
            }
            if (shareCount > 0) {
                sb.append(separator);
                sb.append(ItemDisplayUtil.formatCount(activity.getResources(), shareCount, R.string.statistics_share, R.string.statistics_shares));
            }
            if (commentCount > 0) {
                sb.append(separator);
                sb.append(ItemDisplayUtil.formatCount(activity.getResources(), commentCount, R.string.statistics_comment, R.string.statistics_comments));
            }

            socialStatsView.setText(sb);
        }
    }

    /**
     * Needs feedItem set first by bindItem or bindCommentary.
     */
    public final void refreshLikes() {
        if (feedItem.commentary != null) {
            bindStats(feedItem, feedItem.commentary.likeCount, feedItem.commentary.shareCount, feedItem.commentary.commentCount);
        }
        if (likeView.feedItem != null) {
            // The face pile shows the current user's avatar only while the item is liked.
            likeView.facePileView.setDisplayUserAvatar(likeView.feedItem.isLiked());
            likeView.updateLikeState();
        }
    }
}
