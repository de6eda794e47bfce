/*
 * Draws a horizontal row of author avatars, with each one shifted one step (itemSize minus
 * spacing) from the previous, so neighbours overlap by spacing pixels. The signed-in user's own
 * avatar can occupy the first slot. setFacePileList stores the authors and requests layout.
 * onMeasure works out how many faces fit in the given width, up to 20, creates FLMediaView
 * children on demand, hides any beyond that count, loads the avatars and sizes itself from the
 * visible count. onLayout then places the faces from left to right. Face views are reused across
 * measure passes and are never removed.
 */
package flipboard.gui.comments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import flipboard.app.R;
import flipboard.gui.FLMediaView;
import flipboard.gui.FLViewGroup;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.Author;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays a row of overlapping author avatars. Depending on the view's width it
 * displays a limited number of them, optionally preceded by the current user's avatar.
 */
public class OverlappingFacePileView extends FLViewGroup {

    private List<Author> authors;
    int itemSize;
    int spacing;
    private int step = 0;
    private final List<FLMediaView> faceViews = new ArrayList<>();
    private FLMediaView userAvatarView;
    private boolean displayUserAvatar = false;
    private final Account account;

    public OverlappingFacePileView(Context context) {
        super(context);
        // The account is fetched once at construction. init uses it for the user's avatar, or
        // passes a null name and image when there is no account.
        account = FlipboardManager.instance.user.getAccount("flipboard");
        init(context);
    }

    public OverlappingFacePileView(Context context, AttributeSet attrs) {
        super(context, attrs);
        account = FlipboardManager.instance.user.getAccount("flipboard");
        init(context);
    }

    public OverlappingFacePileView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        account = FlipboardManager.instance.user.getAccount("flipboard");
        init(context);
    }

    private void init(Context context) {
        itemSize = context.getResources().getDimensionPixelSize(R.dimen.facepile_avatar_size);
        spacing = context.getResources().getDimensionPixelSize(R.dimen.facepile_margin);
        // step is the horizontal distance between neighbouring avatars. With itemSize 30 and
        // spacing 6 it is 24, so neighbours overlap by 6 pixels.
        step = itemSize - spacing;
        userAvatarView = new FLMediaView(context);
        userAvatarView.setLayoutParams(new MarginLayoutParams(itemSize, itemSize));
        if (account != null) {
            ItemDisplayUtil.loadAvatar(getContext(), account.userInfo.screenname, account.getIcon(), userAvatarView, itemSize);
        } else {
            ItemDisplayUtil.loadAvatar(getContext(), null, null, userAvatarView, itemSize);
        }
        // The user avatar is the first child and starts hidden. setDisplayUserAvatar or onMeasure
        // make it visible.
        addView(userAvatarView);
        userAvatarView.setVisibility(GONE);
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int availableWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        availableWidth = Math.max(availableWidth, 0);
        // Counts the whole steps that fit after one spacing, then subtracts one slot. For example,
        // width 200, spacing 6 and step 24 give 194 / 24 = 8, then 7 faces.
        int availableItems = (availableWidth - spacing) / step;
        availableItems--;
        int available = Math.min(20, availableItems); // Limit the faces count to 20
        if (authors != null) {
            int numToDisplay = Math.min(authors.size(), available);

            // Allocate views as needed.
            int numToAllocate = numToDisplay - faceViews.size();
            for (int i = 0; i < numToAllocate; i++) {
                FLMediaView mediaView = new FLMediaView(getContext());
                mediaView.setLayoutParams(new MarginLayoutParams(itemSize, itemSize));
                faceViews.add(mediaView);
                // Inserting at index 0 puts each new face ahead of earlier children in drawing
                // order. Later-created faces are therefore drawn underneath, and the user avatar,
                // added in init, stays last and is drawn on top.
                addView(mediaView, 0);
            }

            // Set content and display for all views.
            int numViews = faceViews.size();
            for (int i = 0; i < numViews; i++) {
                FLMediaView mediaView = faceViews.get(i);
                boolean visible = i < numToDisplay;

                if (visible) {
                    mediaView.setVisibility(VISIBLE);

                    Author author = authors.get(i);
                    if (author != null) {
                        // Avatars are reloaded on every measure pass. An author without an image
                        // falls back to authorURL as the image source.
                        ItemDisplayUtil.loadAvatar(getContext(), author.authorDisplayName, author.authorImage == null ?
                                author.authorURL : author.authorImage.getSmallestAvailableUrl(), mediaView, itemSize);
                    }
                    measureChildView(mediaView, widthMeasureSpec, heightMeasureSpec);

                    if (displayUserAvatar) {
                        userAvatarView.setVisibility(VISIBLE);
                    } else {
                        userAvatarView.setVisibility(GONE);
                    }

                } else {
                    mediaView.setVisibility(GONE);
                }
            }
        }

        // Measure the user avatar
        measureChildView(userAvatarView, widthMeasureSpec, heightMeasureSpec);

        // Measure ourselves: hidden surplus faces take no room
        int count = 0;
        // Only visible faces count toward the width, so faces hidden after a shorter list take no
        // room.
        for (FLMediaView faceView : faceViews) {
            if (faceView.getVisibility() == VISIBLE) {
                count++;
            }
        }
        if (!displayUserAvatar) {
            count--;
        }
        // The width is one full avatar plus one step for each further avatar. With 7 faces and the
        // user avatar, count is 7 and the width is 30 + 7 * 24 = 198. Without the user avatar,
        // count is 6 and the width is 174.
        int width = (itemSize + (count) * step) + getPaddingLeft() + getPaddingRight();
        int height = itemSize + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int curLeft = getPaddingLeft();
        // When the user avatar is shown, it takes the first slot, so the faces start one step
        // further right.
        if (displayUserAvatar) {
            curLeft += step;
        }
        int top = getPaddingTop();
        int bottom = b - t - getPaddingBottom();
        int numFaces = faceViews.size();
        int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
        for (int i = 0; i < numFaces; i++) {
            FLMediaView mediaView = faceViews.get(i);
            layoutLeft(mediaView, curLeft, top, bottom, gravity);
            curLeft += step;
        }
        // The user avatar is placed in an itemSize square at the view's top-left corner.
        userAvatarView.layout(0, 0, itemSize, itemSize);
    }

    public void setFacePileList(List<Author> authors) {
        this.authors = authors;
        requestLayout();
    }

    /**
     * onMeasure and onLayout also read this flag to size the row and to shift the faces by one
     * step.
     */
    public void setDisplayUserAvatar(boolean display) {
        displayUserAvatar = display;
        userAvatarView.setVisibility(displayUserAvatar ? VISIBLE : View.GONE);
    }
}
