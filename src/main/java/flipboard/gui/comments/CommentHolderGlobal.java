/*
 * Fills one row of the global comment list from a comment: the author name, an avatar, linkified
 * body text, and a stats line with the relative time. The avatar is a generated colored drawable,
 * and it serves as the placeholder when an image URL exists. ButterKnife.bind in the constructor
 * fills the view fields and resource values through the generated binder. A mention edit text
 * supplied through setMentionEditText receives focus when the stats line is tapped.
 */
package flipboard.gui.comments;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import flipboard.gui.FLMentionEditText;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.Format;
import flipboard.util.FLTextUtil;
import flipboard.util.Load;
import flipboard.util.TimeUtil;

/**
 * View holder used for displaying comments in global comments.
 */
public class CommentHolderGlobal extends RecyclerView.ViewHolder {
    Comment comment;

    public CommentHolderGlobal(View view) {
        super(view);
        // Must run before bind, because bind uses the views, avatarSize and format strings that
        // this call assigns.
        ButterKnife.bind(this, view);
    }

    FLMentionEditText mentionEditText;

    ImageView avatarView;
    TextView nameView;
    TextView bodyView;

    TextView statsView;
    LinearLayout nameContainer;

    int nameColor;
    int bodyColor;
    int avatarSize;

    int statsColor;
    String dateFormat;
    String commentFormat;

    public final void bind(GlobalCommentaryAdapter$GlobalCommentaryObject globalCommentaryObject) {
        this.comment = globalCommentaryObject.getComment();
        // When there is no comment, nothing is rebound, so a recycled holder keeps the previous
        // comment's content.
        if (comment != null) {
            Context context = itemView.getContext();

            nameView.setText(this.comment.authorDisplayName);
            // Hashing the display name gives a given author name the same color on every bind.
            int nameColor = ItemDisplayUtil.colorForHash(comment.authorDisplayName.hashCode());
            Drawable drawable = ItemDisplayUtil.createColoredAvatarDrawable(itemView.getContext(), comment.authorDisplayName, this.avatarSize, nameColor);
            if (!TextUtils.isEmpty(comment.authorImageUrl)) {
                Load.with(context).circleCrop().load(comment.authorImageUrl).placeholder(drawable).into(avatarView);
            } else {
                avatarView.setImageDrawable(drawable);
            }

            if (FlipboardManager.isLimitedMode()) {
                this.avatarView.setClickable(false);
            }

            CharSequence spannedString = FLTextUtil.linkifyWithColor(comment.text, comment.sectionLinks, null, null, "sectionLink", Color.BLACK);
            this.bodyView.setText(spannedString);
            // Long press is enabled only when at least one of delete, flag or mute is permitted.
            itemView.setLongClickable(comment.canDelete || comment.canFlag || comment.canMute);

            CharSequence timeAgo = TimeUtil.formatRelativeTime(context, this.comment.timestamp, true);
            statsView.setText(Format.format(commentFormat, timeAgo, dateFormat));
            statsView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // mentionEditText is read at click time, so it may be set after bind. While it
                    // is null, the tap does nothing.
                    if (mentionEditText != null) {
                        mentionEditText.requestFocus();
                    }
                }
            });
        }
    }

    public final void setNameClickListener(View.OnClickListener listener) {
        this.nameContainer.setOnClickListener(listener);
    }

    public final void setMentionEditText(FLMentionEditText mentionEditText) {
        this.mentionEditText = mentionEditText;
    }
}
