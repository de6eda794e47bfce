/*
 * Custom view group that shows a feed item's flip, share and like buttons, its like, share and
 * comment counts, and either an avatar face pile or a comment icon. bind() picks which children
 * are visible from the item's service and capabilities, stores the item and section, and, for
 * items with social data, observes the item's primary item while the view is attached; attach and
 * detach add and remove that observer. onMeasure and onLayout place the action buttons on the
 * right and the avatar and text pair on the left. bind must run before clicks or attachment, since
 * those read feedItem and section.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.design.widget.Snackbar;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import flipboard.activities.FlipboardActivity;
import flipboard.app.FlipboardApplication;
import flipboard.gui.FLChameleonImageView;
import flipboard.gui.FLStaticTextView;
import flipboard.gui.FLTextView;
import flipboard.gui.FLViewGroup;
import flipboard.gui.comments.OverlappingFacePileView;
import flipboard.model.Author;
import flipboard.model.Commentary;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.model.Magazine;
import flipboard.service.Account;
import flipboard.service.FacebookMessengerProxy;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.toolbox.Format;
import flipboard.util.ColorFilterUtil;
import flipboard.util.FlipboardUtil;
import flipboard.util.SocialHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * View that shows social actions (like, etc.) for a FeedItem.
 */
public class ItemActionBar extends FLViewGroup implements HasCommentaryItem.CommentaryChangedObserver {

    FLChameleonImageView flipButton;
    FLChameleonImageView shareButton;
    FLChameleonImageView likeButton;
    FLStaticTextView commentTextView;
    ImageView commentIconView;
    FLTextView activityTextView;
    LinearLayout actionItemsContainer;
    OverlappingFacePileView overlappingFacePileView;
    FLTextView socialTextView;

    private boolean inverted;
    FeedItem feedItem;
    Section section;
    /**
     * Null until bind sets it; refreshIcons does nothing while it is null.
     */
    private ConfigService configService;
    // hasSocialItem signifies whether or not this item has social data that
    // should be shown. The attach/detach logic is skipped if there is no social data.
    private boolean hasSocialItem;
    /**
     * Reused by every updateCommentary call: cleared first, then filled with up to three facepile
     * authors or a single placeholder.
     */
    private List<Author> facePileAuthors;

    // We switch between facepile and comment icon (or no social data)
    public static boolean useFacePile = true;
    /**
     * Read once when the view is built; always false in restricted mode, otherwise taken from the
     * use_simple_curation preference, which defaults to false.
     */
    boolean useSimpleCuration;
    /**
     * Flag that tells us whether to count all commentary, when the section allows it.
     */
    public static boolean countAllCommentary = true;


    public ItemActionBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    public ItemActionBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ItemActionBar(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        useSimpleCuration = !FlipboardApplication.restrictedMode
                && FlipboardManager.instance.prefs.getBoolean("use_simple_curation", false);
        int padding = getResources().getDimensionPixelSize(2131755094);
        setPadding(getResources().getDimensionPixelSize(2131755092), padding, 0, padding);

        // Children are inflated into this view before ButterKnife.bind, which needs every bound id
        // to exist already.
        LayoutInflater.from(getContext()).inflate(2130903280, this);
        ButterKnife.bind(this);

        setBackgroundResource(2130837989);

        setOnClickListener(new ItemActionBar$1(this));
        // Swaps the share icon when Messenger sharing is enabled, matching the early return in
        // onShareClicked.
        if (FacebookMessengerProxy.enabled) {
            shareButton.setImageResource(2130837584);
        }

        // Capacity matches the three avatars updateCommentary keeps.
        facePileAuthors = new ArrayList<Author>(3);
    }

    /**
     * Only index 0 is mapped: it returns flipButton unless that button is GONE; any other index,
     * or a gone flip button, gives null.
     */
    public final View getButtonAt(int index) {
        View v = null;
        switch (index) {
            case 0:
                if (flipButton.getVisibility() != View.GONE) {
                    v = flipButton;
                }
                break;
        }

        return v;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is big enough for icons + padding
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);

        // The face pile is measured first so its width can be passed as used width when measuring
        // socialTextView beside it; actionItemsContainer is reserved the same way for the comment
        // text and icon.
        measureChildView(overlappingFacePileView, widthMeasureSpec, heightMeasureSpec);
        int allotedLeftTextWidth = getChildWidth(overlappingFacePileView);

        measureChildWithMargins(socialTextView, widthMeasureSpec, allotedLeftTextWidth, heightMeasureSpec, 0);

        measureChildView(activityTextView, widthMeasureSpec, heightMeasureSpec);

        measureChildView(actionItemsContainer, widthMeasureSpec, heightMeasureSpec);
        int allotedRightTextWidth = getChildWidth(actionItemsContainer);

        measureChildWithMargins(commentTextView, widthMeasureSpec, allotedRightTextWidth, heightMeasureSpec, 0);
        measureChildWithMargins(commentIconView, widthMeasureSpec, allotedRightTextWidth, heightMeasureSpec, 0);

        // Height is the taller of the comment column and the right column, where the action
        // container sits above the activity text; e.g. a 40 px comment text against a 48 px
        // container plus 20 px activity text gives 68, then top and bottom padding are added.
        int height = Math.max(getChildHeight(commentTextView), getChildHeight(commentIconView));
        height = Math.max(height, getChildHeight(actionItemsContainer) + getChildHeight(activityTextView));
        height = height + getPaddingBottom() + getPaddingTop();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        final int paddingTopMin = getPaddingTop();
        final int paddingBottomMin = getPaddingBottom();

        // Positions are relative to this view, so the right edge inside padding is the width minus
        // the right padding.
        int rightPos = r - l - paddingRight;
        int bottomPos = b - t - paddingBottomMin;

        layoutBottom(activityTextView, bottomPos, paddingLeft, rightPos, Gravity.RIGHT);
        layoutTop(actionItemsContainer, paddingTopMin, paddingLeft, rightPos, Gravity.RIGHT);

        // The left pair is centred in the vertical band of the visible activity text, or of the
        // action container when that text is hidden.
        int topPos, bottomDelta;
        if (activityTextView.getVisibility() == View.VISIBLE) {
            topPos = activityTextView.getTop();
            bottomDelta = activityTextView.getBottom();
        } else {
            topPos = actionItemsContainer.getTop();
            bottomDelta = actionItemsContainer.getBottom();
        }

        int rightLeftPos = paddingLeft;

        // Left item
        if (overlappingFacePileView.getVisibility() == View.VISIBLE) {
            // layoutLeft's return is added to the x position so the text starts after whichever
            // left item was placed.
            rightLeftPos += layoutLeft(overlappingFacePileView, rightLeftPos, topPos, bottomDelta, Gravity.CENTER_VERTICAL);
        } else {
            rightLeftPos += layoutLeft(commentIconView, rightLeftPos, topPos, bottomDelta, Gravity.CENTER_VERTICAL);
        }
        // Right item
        if (socialTextView.getVisibility() == View.VISIBLE) {
            layoutLeft(socialTextView, rightLeftPos, topPos, bottomDelta, Gravity.CENTER_VERTICAL);
        } else {
            layoutLeft(commentTextView, rightLeftPos, topPos, bottomDelta, Gravity.CENTER_VERTICAL);
        }

    }

    public void setInverted(boolean inverted) {
        // Nothing happens when the value is unchanged.
        if (inverted != this.inverted) {
            this.inverted = inverted;
            // Before the first bind refreshIcons returns early, so only the colours change.
            refreshIcons();

            activityTextView.setTextColor(getResources().getColor((inverted ? 2131820871 : 2131820659)));
            updateColors();
            socialTextView.setTextColor(getResources().getColor(!inverted ? 2131820659 : 2131820871));
        }
    }

    private void updateColors() {
        int color = getResources().getColor(inverted ? 2131820867 : 2131820659);
        int numColor = getResources().getColor(inverted ? 2131820871 : 2131820659);
        commentTextView.setTextColor(numColor);

        // mutate() gives this drawable its own state so the tint does not change other drawables
        // loaded from the same resource.
        Drawable commentIcon = ColorFilterUtil.tintDrawable(
                ResourcesCompat.getDrawable(getResources(), 2130837582, null).mutate(), color);
        commentIconView.setImageDrawable(commentIcon);
    }

    /**
     * Visibility is decided in layers: the service name shows or hides the like and comment views,
     * the item's capability flags can hide more, the face pile and compact-text flags then pick
     * one of each left and right pair, and simple curation hides activity text, share and flip.
     */
    public final void bind(Section section, FeedItem feedItem) {
        String serviceName = feedItem.socialServiceName();
        // An item without a social service name is treated as a flipboard item.
        if (serviceName == null) {
            serviceName = "flipboard";
        }

        configService = FlipboardManager.instance.getConfigService(serviceName);
        flipButton.setTag(feedItem);
        if (serviceName.equals("flipboard")) {
            likeButton.setVisibility(VISIBLE);
            commentTextView.setVisibility(VISIBLE);
            commentIconView.setVisibility(VISIBLE);
        } else { // remove non social actions from layout
            likeButton.setVisibility(GONE);
            commentTextView.setVisibility(GONE);
            commentIconView.setVisibility(GONE);
        }

        if (!feedItem.canShareUrl()) {
            shareButton.setVisibility(GONE);
        }
        if (!feedItem.canShareLink) {
            flipButton.setVisibility(GONE);
        }
        if (!feedItem.canLike) {
            likeButton.setVisibility(GONE);
        }
        if (!feedItem.canReply) {
            commentTextView.setVisibility(GONE);
            commentIconView.setVisibility(GONE);
        }
        overlappingFacePileView.setVisibility(useFacePile ? VISIBLE : GONE);
        commentIconView.setVisibility(useFacePile ? GONE : VISIBLE);

        socialTextView.setVisibility(usesCompactText() ? VISIBLE : GONE);
        commentTextView.setVisibility(usesCompactText() ? GONE : VISIBLE);

        if (useSimpleCuration) {
            activityTextView.setVisibility(GONE);
            shareButton.setVisibility(GONE);
            flipButton.setVisibility(GONE);
            likeButton.setOnLongClickListener(new ItemActionBar$2(this, section, feedItem));
        }

        // A bar bound again while attached stops observing its old item; the new one is observed below.
        if (hasSocialItem && isAttachedToWindow()) {
            // Reads the old item, so it must run before feedItem is replaced below.
            this.feedItem.getPrimaryItem().removeObserver(this);
        }
        this.feedItem = feedItem;
        this.section = section;
        // Runs after configService and feedItem are set, so the like tint reflects the new item.
        refreshIcons();
        updateColors();

        String service = feedItem.getPrimaryItem().service;
        // The null check keeps equals from being called on a null service; e.g. an item with no
        // social id whose service is "flipboard" still counts as social.
        hasSocialItem = feedItem.getPrimaryItem().getSocialId() != null ||
                service != null && service.equals("flipboard");
        if (hasSocialItem) {
            // When not yet attached, onAttachedToWindow adds the observer later; the counts are
            // filled in now either way.
            if (isAttachedToWindow()) {
                feedItem.getPrimaryItem().addObserver(this);
            }
            updateCommentary(feedItem.getPrimaryItem());
        }
    }

    /**
     * True when socialTextView replaces commentTextView as the text beside the left item.
     */
    private boolean usesCompactText() {
        return useFacePile || useSimpleCuration;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Counts are refreshed here because no change notifications arrive while the observer is
        // removed.
        if (hasSocialItem) {
            feedItem.getPrimaryItem().addObserver(this);
            updateCommentary(feedItem.getPrimaryItem());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (hasSocialItem) {
            feedItem.getPrimaryItem().removeObserver(this);
        }
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem feedItem, int numNewItems) {
        // The parameter shadows the field: counts come from the notifying item, while refreshIcons
        // reads the liked state from the field's primary item.
        updateCommentary(feedItem);
        refreshIcons();
    }

    /**
     * Reads section, so bind must have set it. With no commentary the texts keep their old values
     * and only the face pile placeholder is set.
     */
    private void updateCommentary(HasCommentaryItem feedItem) {
        int maxShownAvatars = 3;
        CommentaryResult$Item commentary = feedItem.commentary;
        facePileAuthors.clear();
        if (commentary != null) {
            List<String> socialItems = new ArrayList<>(3);
            // All commentary is counted only when both the section and the static flag allow it.
            boolean includeAllCounts = section.countsAllCommentary() && countAllCommentary;
            // A null from formatCount is treated as no text for that count.
            String likesText = ItemDisplayUtil.formatCount(getResources(), commentary.getCountForType("likes", includeAllCounts),
                    2131427856, 2131427855);
            String commentText = ItemDisplayUtil.formatCount(getResources(), commentary.getCountForType("comments", includeAllCounts),
                    2131427515, 2131427516);
            String shareText = ItemDisplayUtil.formatCount(getResources(), commentary.getCountForType("shares", includeAllCounts),
                    2131427969, 2131427970);
            // Simple curation merges likes and shares into one activity count placed before the
            // comment count; e.g. 2 likes and 1 share give one count of 3, joined to the comment
            // text by the separator string.
            if (useSimpleCuration) {
                String activityText = ItemDisplayUtil.formatCount(getResources(), commentary.getCountForType("likes", includeAllCounts) +
                        commentary.getCountForType("shares", includeAllCounts),
                        2131428340, 2131428342);
                if (activityText != null) {
                    socialItems.add(activityText);
                }
                if (commentText != null) {
                    socialItems.add(commentText);
                }

                if (!socialItems.isEmpty()) {
                    commentText = Format.join(getResources().getString(2131428210), socialItems);
                } else {
                    commentText = null;
                }
            } else {
                if (likesText != null) {
                    socialItems.add(likesText);
                }
                if (shareText != null) {
                    socialItems.add(shareText);
                }

                String allSocialItems = null;
                if (!socialItems.isEmpty()) {
                    allSocialItems = Format.join(getResources().getString(2131428210), socialItems);
                }
                // Hidden when there are neither likes nor shares, and shown again once there are.
                if (allSocialItems == null) {
                    activityTextView.setVisibility(GONE);
                } else {
                    activityTextView.setVisibility(VISIBLE);
                    activityTextView.setText(allSocialItems);
                }
            }

            // When no count produced any text, the fixed fallback string is shown.
            if (commentText == null) {
                commentText = getContext().getString(2131428243);
            }
            if (usesCompactText()) {
                socialTextView.setText(commentText);
            } else {
                commentTextView.setText(commentText);
            }

            if (commentary.commentary != null) {
                int authorSize = commentary.commentary.size();
                int addedAuthors = 0;
                // Stops after three facepile entries and skips the others; e.g. with five entries
                // where the second is not facepile, the first, third and fourth are kept.
                for (int i = 0; i < authorSize && addedAuthors < maxShownAvatars; i++) {
                    Commentary comment = commentary.commentary.get(i);
                    if (comment.isFacepile()) {
                        facePileAuthors.add(comment);
                        addedAuthors += 1;
                    }
                }
            }
        }

        if (useFacePile) {
            // If we don't have any facepile users, create a placeholder for the current user
            if (facePileAuthors.size() == 0) {
                Account account = FlipboardManager.instance.user.getAccount("flipboard");
                if (account != null) {
                    facePileAuthors.add(new Author(account));
                } else {
                    // Create empty Author as placeholder
                    facePileAuthors.add(new Author());
                }
            }
            overlappingFacePileView.setFacePileList(facePileAuthors);
        }
    }

    private void refreshIcons() {
        // Returns before the first bind, which also keeps feedItem from being read while it is
        // null.
        if (configService == null) {
            return;
        }
        FlipboardUtil.updateButtonTint(shareButton, inverted, false);
        FlipboardUtil.updateButtonTint(likeButton, inverted, feedItem.getPrimaryItem().isLiked());
        FlipboardUtil.updateButtonTint(flipButton, inverted, false);
    }


    public void onShareClicked() {
        // The context must be a FlipboardActivity; the cast runs before either branch.
        final FlipboardActivity context = (FlipboardActivity) getContext();

        if (FacebookMessengerProxy.enabled) {
            FacebookMessengerProxy.share(section, feedItem);
            return;
        }

        SocialHelper.share(context, feedItem, section, "layout", null);
    }

    public final void shareItem() {
        final FlipboardActivity context = (FlipboardActivity) getContext();
        SocialHelper.shareItem(feedItem, section, context, "layout_button");
    }

    public void onSocialLikeClick() {
        SocialHelper.toggleLike(feedItem.getPrimaryItem(), (FlipboardActivity) getContext(), section);
    }

    public void onSocialCommentClick() {
        SocialHelper.openSocialCard(feedItem, section, (FlipboardActivity) getContext(), "layout");
    }

    /**
     * Shown only while the like button is checked. Any dismissal other than tapping the action
     * flips the item into the magazine through ItemActionBar$4, while tapping the action opens the
     * caption screen through ItemActionBar$5 instead.
     */
    final void showMagazineSnackbar(final Magazine m) {
        if (likeButton.isChecked()) { // disable feedback on unlike
            int color = getResources().getColor(2131820867);

            Snackbar snackbar = Snackbar.make(
                    getRootView().findViewById(android.R.id.content), getResources().getString(2131428341),
                    Snackbar.LENGTH_LONG
            );

            snackbar.setCallback(new ItemActionBar$4(this, m));

            snackbar.setAction(getResources().getString(2131428339), new ItemActionBar$5(this, m));

            // Custom text color for the action button
            TextView action = (TextView) snackbar.getView().findViewById(android.support.design.R.id.snackbar_action);
            // The action text uses the same colour as the message text set below.
            action.setTextColor(color);

            View layout = snackbar.getView();
            layout.setBackgroundResource(2131820568);

            TextView textView = (TextView) layout.findViewById(android.support.design.R.id.snackbar_text);
            // The message view is looked up by id and may be absent, in which case its styling is
            // skipped.
            if (textView != null) {
                textView.setTextColor(color);

                // Set drawables on text view
                textView.setGravity(Gravity.CENTER_VERTICAL);

                // The icon gets a colour filter on the drawable itself before it is placed at the
                // start of the message.
                Drawable comment_icon = getResources().getDrawable(2130837587);
                if (comment_icon != null) {
                    comment_icon.setColorFilter(ColorFilterUtil.createColorFilter(color));
                    textView.setCompoundDrawablesWithIntrinsicBounds(comment_icon, null, null, null);
                    textView.setCompoundDrawablePadding(getResources().getDimensionPixelOffset(2131755092));

                }
            }
            snackbar.show();
        }
    }

}
