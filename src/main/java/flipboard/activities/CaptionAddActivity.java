/*
 * Shows a bottom sheet for adding a caption before a feed item is flipped into a magazine.
 * onCreate resolves the magazine, section and item from the intent extras, creating and
 * registering the section if the user doesn't have it, then fills the sheet with the user's avatar
 * and a caption field. Posting flips with the typed caption and dismisses the sheet, and the
 * activity finishes once the sheet is hidden. When the screen is destroyed without posting,
 * onDestroy flips the item with an empty caption unless shouldShareOnDestroy was cleared.
 */
package flipboard.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.flipboard.bottomsheet.BaseViewTransformer;
import com.flipboard.bottomsheet.BottomSheetLayout;

import flipboard.app.R;
import flipboard.gui.FLEditText;
import flipboard.gui.FLMediaView;
import flipboard.gui.section.ItemDisplayUtil;
import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.Account;
import flipboard.service.FlipboardManager;
import flipboard.service.ItemUtil;
import flipboard.service.Section;
import flipboard.toolbox.AndroidUtil;
import flipboard.toolbox.JavaUtil;
import flipboard.util.SocialHelper;

public class CaptionAddActivity extends FlipboardActivity {
    Section section;
    Magazine magazine;
    Account account;
    FeedItem feedItem;
    @BindView(R.id.bottom_sheet)
    BottomSheetLayout bottomSheet;
    @BindView(R.id.caption_post_button)
    Button postButton;
    FLMediaView avatarView;
    FLEditText captionEdit;
    View sheetContentView;
    int imageSize;

    /**
     * Cleared on posting and when inputs are missing, so the item isn't flipped a second time with
     * an empty caption.
     */
    boolean shouldShareOnDestroy = true;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        useDefaultTransitions = false;
        setContentView(R.layout.temp_fragment_item_caption_builder);
        // ButterKnife fills bottomSheet, postButton and imageSize, which the rest of onCreate
        // relies on.
        ButterKnife.bind(this);
        setupContentView();

        Intent intent = getIntent();
        if (intent != null) {
            String magazineTarget = intent.getStringExtra("magazine_target");
            magazine = flipboardManager.user.getMagazine(magazineTarget);
            String sectionId = intent.getStringExtra("sid");
            if (sectionId != null && !sectionId.isEmpty()) {
                section = flipboardManager.user.getSection(sectionId);
                if (section == null) { // the section may not be known yet, so create it
                    section = new Section(sectionId, null, "flipboard", null, false);
                    FlipboardManager.instance.user.addSection(section);
                }
            }

            String itemId = intent.getStringExtra("item_id");
            if (itemId != null && section != null) {
                // The found item is passed through ItemUtil.resolveItem, and either step may leave
                // it null, which the check below catches.
                feedItem = section.findItem(itemId);
                feedItem = ItemUtil.resolveItem(feedItem);
            }

            // Any of the three missing closes the screen before the sheet is built, with nothing
            // to flip on destroy.
            if (magazine == null || feedItem == null || section == null) {
                shouldShareOnDestroy = false;
                finish();
                return;
            }
        }
        // bottomSheet is passed only as the parent for layout params (attachToRoot false); the
        // sheet adds the view later in showWithSheetView.
        sheetContentView = LayoutInflater.from(this).inflate(R.layout.caption_edit_sheet, bottomSheet, false);
        avatarView = (FLMediaView) sheetContentView.findViewById(R.id.caption_edit_avatar);
        captionEdit = (FLEditText) sheetContentView.findViewById(R.id.caption_edit);

        // The avatar uses the flipboard account's screen name and icon, or is loaded with nulls
        // when there is no account.
        account = FlipboardManager.instance.user.getAccount("flipboard");
        if (account != null) {
            ItemDisplayUtil.loadAvatar(this, account.userInfo.screenname, account.getIcon(), avatarView, imageSize);
        } else {
            ItemDisplayUtil.loadAvatar(this, null, null, avatarView, imageSize);
        }
        postButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String caption = captionEdit.getText().toString();
                // Dismissing the sheet leads to finish through the state listener once it is
                // hidden.
                SocialHelper.flipIntoMagazine(CaptionAddActivity.this, caption, magazine, section, feedItem);
                shouldShareOnDestroy = false;
                bottomSheet.dismissSheet();
            }
        });
        // The peek height is two thirds of the screen height; for example, 1920 px gives 1280 px.
        bottomSheet.setPeekSheetTranslation(AndroidUtil.getScreenHeight() * 2 / 3);
        bottomSheet.setShouldDimContentView(true);
        // The sheet is shown from a posted runnable, after onCreate has returned.
        bottomSheet.post(new Runnable() {
            @Override
            public void run() {
                bottomSheet.showWithSheetView(sheetContentView, new BaseViewTransformer() {
                    @Override
                    public void transformView(float progress, float sheetHeight, BottomSheetLayout sheet, View sheetView) {
                        // slide the post button in as the sheet opens
                        progress = JavaUtil.clamp(progress/sheetHeight+.15f, 0, 1);
                        // Progress is the sheet offset divided by its height, plus 0.15, clamped
                        // to 0..1, and the button rises from a full height below to 0. For
                        // example, an offset of 170 out of 200 gives 0.85+0.15 = 1 and a
                        // translation of 0, while an offset of 0 gives 0.15 and a translation of
                        // 85% of the height.
                        postButton.setTranslationY(postButton.getHeight() - progress * postButton.getHeight());
                    }
                });
            }
        });

        bottomSheet.addOnSheetStateChangeListener(new BottomSheetLayout.OnSheetStateChangeListener() {
            @Override
            public void onSheetStateChanged(BottomSheetLayout.State state) {
                // Finishing on HIDDEN covers both dismissal after posting and the user swiping the
                // sheet away; the listener removes itself, so it calls finish once.
                if (state == BottomSheetLayout.State.HIDDEN) {
                    finish();
                    bottomSheet.removeOnSheetStateChangeListener(this);
                }
            }
        });
    }

    @Override
    public void finish() {
        // Calling overridePendingTransition(0,0) after finish turns off the exit animation.
        super.finish();
        overridePendingTransition(0,0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Leaving without posting, for example by swiping the sheet away, still flips the item
        // with an empty caption.
        if (shouldShareOnDestroy) {
            SocialHelper.flipIntoMagazine(this, "", magazine, section, feedItem);
        }
    }

    @Override
    public final String getPageName() {
        return "caption";
    }
}
