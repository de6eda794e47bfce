/*
 * Each emitted result replaces the item's commentary, so the item's counts and isLiked then read
 * the new state. An error is not handled here; it is posted through postOnMainThread as an
 * ItemActionBar$3$1 run, so that work lands on the main thread whichever thread reports the error.
 * Completion needs nothing.
 */
package flipboard.gui.section;

import flipboard.activities.FlipboardActivity;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;

import rx.Observer;

/** Callback of a like request: stores the item's new commentary, or posts the failure toast ($3$1). */
public class ItemActionBar$3 implements Observer<CommentaryResult$Item> {
    final FlipboardActivity activity;
    final FeedItem item;

    public ItemActionBar$3(FlipboardActivity activity, FeedItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onNext(CommentaryResult$Item commentary) {
        item.setCommentary(commentary);
    }

    @Override
    public void onError(Throwable e) {
        FlipboardManager.instance.postOnMainThread(new ItemActionBar$3$1(this));
    }

    @Override
    public void onCompleted() {
    }
}
