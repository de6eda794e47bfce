/*
 * Resolves the item from the extras and switches to its primary item. It then registers as that
 * item's commentary observer before asking FlipboardManager to fetch social activity, so the
 * fetched result reaches adapter.update() through onCommentaryChanged. onDestroy removes the
 * observer.
 */
package flipboard.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import flipboard.gui.comments.GlobalCommentaryAdapter;
import flipboard.model.FeedItem;
import flipboard.model.HasCommentaryItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import java.util.Collections;

/**
 * An item's comments: a header with the item and its likes, then one row per comment. Extras "sid" (section id) and
 * "item_id". The commentary is fetched on open and followed while the screen lives.
 */
public class SocialCardActivity extends FlipboardActivity implements HasCommentaryItem.CommentaryChangedObserver {
    FeedItem item;
    GlobalCommentaryAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Section section = FlipboardManager.instance.user.getSection(getIntent().getStringExtra("sid"));
        // All later steps use the primary item, so the adapter, the observer and the fetch refer
        // to the same object.
        item = section.findItem(getIntent().getStringExtra("item_id")).getPrimaryItem();
        adapter = new GlobalCommentaryAdapter(section, item);
        RecyclerView list = new RecyclerView(this);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        setContentView(list);
        // Registered before the fetch starts, so even a result that arrives quickly is not missed.
        item.addObserver(this);
        FlipboardManager.instance.fetchSocialActivity(Collections.singletonList(item));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the item keeps a reference to the destroyed activity and keeps calling
        // update on its adapter.
        item.removeObserver(this);
    }

    @Override
    public void onCommentaryChanged(HasCommentaryItem changed, int numNewItems) {
        // The adapter is refreshed as a whole, whatever numNewItems says.
        adapter.update();
    }

    @Override
    public String getPageName() {
        return "social_card";
    }
}
