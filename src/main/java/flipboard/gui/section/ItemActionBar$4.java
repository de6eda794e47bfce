package flipboard.gui.section;

import android.support.design.widget.Snackbar;

import flipboard.activities.FlipboardActivity;
import flipboard.model.Magazine;
import flipboard.util.SocialHelper;

class ItemActionBar$4 extends Snackbar.Callback {
    final ItemActionBar bar;
    final Magazine magazine;


    ItemActionBar$4(ItemActionBar bar, Magazine magazine) {
        super();
        this.bar = bar;
        this.magazine = magazine;
    }


    /**
     * Any dismissal but the action's flips the item into the magazine with an empty caption. It
     * uses the bar's section and feedItem at that moment.
     */
    @Override
    public void onDismissed(Snackbar snackbar, int event) {
        if (event != DISMISS_EVENT_ACTION) {
            SocialHelper.flipIntoMagazine((FlipboardActivity) this.bar.getContext(), "", this.magazine, this.bar.section, bar.feedItem);
        }

    }
}
