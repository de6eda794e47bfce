/*
 * Horizontal row built in code from a like button, an overlapping face pile and an empty-state
 * text. The public fields feedItem, activity and section must be set before a tap or a call to
 * updateLikeState, since both read them. Call setFacePileViewObjects before
 * setPersonalizedEmptyMessage, because the message's visibility depends on the pile's.
 */
package flipboard.gui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.activities.FlipboardActivity;
import flipboard.model.Author;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.FlipboardUtil;
import flipboard.util.SocialHelper;

import java.util.List;

/** The comments header's like row: a like button, the face pile of likers, or a message when there are none. */
public class SocialCardLikeView extends LinearLayout {
    public FeedItem feedItem;
    public FlipboardActivity activity;
    public Section section;
    public final OverlappingFacePileView facePileView;
    final ImageView likeButton;
    final TextView emptyView;

    public SocialCardLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        likeButton = new ImageView(context);
        // The fields are read when the tap happens, so later changes to them apply; the like is
        // toggled on the primary item.
        likeButton.setOnClickListener(v -> SocialHelper.toggleLike(feedItem.getPrimaryItem(), activity, section));
        facePileView = new OverlappingFacePileView(context);
        emptyView = new TextView(context);
        addView(likeButton);
        addView(facePileView);
        addView(emptyView);
    }

    public void setFacePileViewObjects(List<Author> authors) {
        facePileView.setFacePileList(authors);
        // An empty list makes the pile GONE, so it takes up no space in the row.
        facePileView.setVisibility(authors.isEmpty() ? GONE : VISIBLE);
    }

    public void setLiked(FeedItem item) {
        // The icon is chosen from the item's liked state.
        likeButton.setImageResource(FlipboardUtil.getLikeIconResource(null, item.isLiked()));
    }

    public void setPersonalizedEmptyMessage(String message) {
        emptyView.setText(message);
        // The message shows only while the pile is hidden, so the two never appear together.
        emptyView.setVisibility(facePileView.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void updateLikeState() {
        setLiked(feedItem.getPrimaryItem());
    }
}
