/*
 * Static helpers for item views: picking a like icon, tinting action buttons, showing a two-choice
 * tuning menu and iterating a ViewGroup's children. The tuning menu reports the chosen option
 * through UsageEvent, so its only effect here is a usage log line.
 */
package flipboard.util;

import android.graphics.PorterDuff;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;

import flipboard.app.R;
import flipboard.gui.FLChameleonImageView;
import flipboard.model.ConfigService;
import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.toolbox.usage.UsageEvent;
import flipboard.toolbox.usage.UsageEvent$CommonEventData;
import flipboard.toolbox.usage.UsageEvent$EventAction;
import flipboard.toolbox.usage.UsageEvent$EventCategory;

import rx.functions.Action1;

/**
 * App-wide UI helpers: like icons, button tints, the tuning menu and child iteration.
 */
public class FlipboardUtil {

    /** The like icon for the on or off state; every service uses the same icons. */
    public static int getLikeIconResource(ConfigService service, boolean liked) {
        return liked ? R.drawable.like_on : R.drawable.like_off;
    }

    /** Checks the button when active and tints it: accent when active, else white on dark or gray on light. */
    public static void updateButtonTint(FLChameleonImageView button, boolean inverted, boolean active) {
        button.setChecked(active);
        // Active takes precedence over inverted: active gives button_tint_active whatever inverted
        // is; inactive and inverted gives white; inactive otherwise gives item_action_bar_text.
        int colorId = active ? R.color.button_tint_active : inverted ? R.color.white : R.color.item_action_bar_text;
        // The colour is read with Resources.getColor and no theme.
        button.setColorFilter(button.getResources().getColor(colorId), PorterDuff.Mode.SRC_IN);
    }

    /** A popup menu on the anchor with the tuning choices for the item; a choice is recorded as a usage event. */
    public static void showTuningMenu(Section section, final FeedItem item, View anchor, final String navFrom) {
        PopupMenu menu = new PopupMenu(anchor.getContext(), anchor);
        menu.getMenu().add(R.string.tuning_less_like_this);
        menu.getMenu().add(R.string.tuning_more_like_this);
        menu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem choice) {
                // The type value is the chosen entry's title as displayed, so it is the localised
                // text and not a resource id.
                UsageEvent.create(UsageEvent$EventAction.tune, UsageEvent$EventCategory.general)
                        .set(UsageEvent$CommonEventData.type, choice.getTitle())
                        .set(UsageEvent$CommonEventData.target_id, item.id)
                        .set(UsageEvent$CommonEventData.nav_from, navFrom)
                        .submit();
                // Returning true marks the click as handled.
                return true;
            }
        });
        menu.show();
    }

    public static void forEachChild(ViewGroup parent, Action1<View> action) {
        // getChildCount is read on every pass, so children added by the action are visited too,
        // and removing a child skips the one after it.
        for (int i = 0; i < parent.getChildCount(); i++) {
            action.call(parent.getChildAt(i));
        }
    }
}
