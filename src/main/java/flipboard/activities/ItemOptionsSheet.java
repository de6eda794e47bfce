/*
 * Builds a list MenuSheetView titled with the item and shows it in the activity's bottom sheet,
 * which is created on first use. Menu ids 0–3 tie each entry to a branch of the click lambda.
 * Entries whose action is impossible are left out. Every click first dismisses the sheet and then
 * runs its action.
 */
package flipboard.activities;

import android.view.Menu;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.commons.MenuSheetView;

import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

/** The options of a long-pressed item, as a menu in the activity's bottom sheet. */
public class ItemOptionsSheet {
    public interface OnTuningMenuClickedListener {
        void onTuningMenuClicked();
    }

    public static void show(FlipboardActivity activity, Section section, FeedItem item, String navFrom, MenuSheetView debugSheet,
                            OnTuningMenuClickedListener tuningListener) {
        BottomSheetLayout sheet = activity.getBottomSheetLayout();
        MenuSheetView menuSheet = new MenuSheetView(activity, MenuSheetView.MenuType.LIST, item.title, menuItem -> {
            // Dismissed before the action runs, so the debug branch below can show its own sheet
            // in the same layout.
            sheet.dismissSheet();
            switch (menuItem.getItemId()) {
                case 0:
                    SocialHelper.share(activity, item, section, navFrom, null);
                    return true;
                case 1:
                    // Always flips into the user's first magazine. The Flip entry is added only
                    // when that list is non-empty, so get(0) has an element.
                    SocialHelper.flipIntoMagazine(activity, "", FlipboardManager.instance.user.magazines.get(0), section, item);
                    return true;
                case 2:
                    // Called without a null check, so callers must pass a listener.
                    tuningListener.onTuningMenuClicked();
                    return true;
                case 3:
                    sheet.showWithSheetView(debugSheet);
                    return true;
            }
            // Ids outside 0–3 are reported as not handled.
            return false;
        });
        Menu menu = menuSheet.getMenu();
        menu.add(Menu.NONE, 0, Menu.NONE, "Share");
        if (!FlipboardManager.instance.user.magazines.isEmpty()) {
            menu.add(Menu.NONE, 1, Menu.NONE, "Flip");
        }
        menu.add(Menu.NONE, 2, Menu.NONE, "Less like this");
        if (debugSheet != null) {
            menu.add(Menu.NONE, 3, Menu.NONE, "Debug");
        }
        // Entries added after construction reach the view through updateMenu(), so this must run
        // before showing.
        menuSheet.updateMenu();
        sheet.showWithSheetView(menuSheet);
    }
}
