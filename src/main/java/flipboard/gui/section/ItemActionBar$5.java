/*
 * Click listener for the magazine snackbar's action that opens CaptionAddActivity for the bar's
 * item, passing the magazine target, the section's remote id and the item id as extras, then turns
 * off the transition animation.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.view.View;

import flipboard.activities.CaptionAddActivity;
import flipboard.activities.FlipboardActivity;
import flipboard.model.Magazine;

class ItemActionBar$5 implements View.OnClickListener {
    final ItemActionBar bar;
    final Magazine magazine;


    ItemActionBar$5(ItemActionBar bar, Magazine magazine) {
        this.bar = bar;
        this.magazine = magazine;
    }


    @Override
    public void onClick(View view) {
        // Section and item are read from the bar at click time, so a rebind before the click
        // changes what is sent.
        Intent intent = new Intent(bar.getContext(), CaptionAddActivity.class);
        intent.putExtra("magazine_target", magazine.magazineTarget);
        intent.putExtra("sid", bar.section.meta.remoteid);
        intent.putExtra("item_id", bar.feedItem.getIdString());
        bar.getContext().startActivity(intent);
        ((FlipboardActivity) this.bar.getContext()).overridePendingTransition(0, 0);
    }
}
