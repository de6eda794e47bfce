/*
 * Reads the user's magazines at each long press rather than at creation. With no magazines it
 * returns false, leaving the long press unconsumed so normal handling goes on. Otherwise it shows
 * the snackbar for the first magazine and returns true to consume the press.
 */
package flipboard.gui.section;

import android.view.View;

import flipboard.model.FeedItem;
import flipboard.model.Magazine;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

/** Simple curation: a long press on like offers to flip the item into the user's first magazine. */
class ItemActionBar$2 implements View.OnLongClickListener {
    final ItemActionBar bar;

    ItemActionBar$2(ItemActionBar bar, Section section, FeedItem feedItem) {
        this.bar = bar;
    }

    @Override
    public boolean onLongClick(View view) {
        if (FlipboardManager.instance.user.magazines.isEmpty()) {
            return false;
        }
        Magazine magazine = FlipboardManager.instance.user.magazines.get(0);
        bar.showMagazineSnackbar(magazine);
        return true;
    }
}
