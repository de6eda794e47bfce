/*
 * Holds only the bar and forwards every click to onSocialCommentClick, the handler that the
 * comment-click binders also call.
 */
package flipboard.gui.section;

import android.view.View;

/** A tap on the bar itself opens the item's comments, like a tap on its comment text. */
class ItemActionBar$1 implements View.OnClickListener {
    final ItemActionBar bar;

    ItemActionBar$1(ItemActionBar bar) {
        this.bar = bar;
    }

    @Override
    public void onClick(View view) {
        bar.onSocialCommentClick();
    }
}
