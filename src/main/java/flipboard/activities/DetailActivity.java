/*
 * Builds the detail screen in code. It looks up the section and item from the "sid" and "item_id"
 * extras, stacks the title, an optional image and the text in a vertical column, and gives the
 * remaining height to a list. The similar stories are fetched asynchronously through FlapClient.
 * Their adapter is attached on the main thread once they arrive, so the list stays empty until
 * then.
 */
package flipboard.activities;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.gui.section.SimilarStoryRecyclerViewAdapter;
import flipboard.model.FeedItem;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.Load;
import rx.android.schedulers.AndroidSchedulers;

/** An item's detail: its title, image and text, then its similar stories. */
public class DetailActivity extends FlipboardActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The section and item are used without null checks, so the caller must pass ids that
        // resolve to a section the user holds and an item in it.
        Section section = FlipboardManager.instance.user.getSection(getIntent().getStringExtra("sid"));
        FeedItem item = section.findItem(getIntent().getStringExtra("item_id"));
        LinearLayout column = new LinearLayout(this);
        column.setOrientation(LinearLayout.VERTICAL);
        // 12dp in pixels. On a density-2 screen this is 24 px, and the image below is ten times
        // that, 240 px tall.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        column.setPadding(padding, padding, padding, 0);
        TextView title = new TextView(this);
        title.setTextSize(22);
        title.setText(item.title);
        column.addView(title);
        if (item.image != null) {
            ImageView image = new ImageView(this);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            column.addView(image, LinearLayout.LayoutParams.MATCH_PARENT, 10 * padding);
            Load.with(this).load(item.image.getImage()).into(image);
        }
        TextView text = new TextView(this);
        text.setText(item.text);
        column.addView(text);
        RecyclerView similar = new RecyclerView(this);
        similar.setLayoutManager(new LinearLayoutManager(this));
        // Height 0 with weight 1 lets the list take whatever height the header views leave.
        column.addView(similar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(column);
        // On error the stack trace is only printed, and the list stays without an adapter.
        FlapClient.similarItems(item).observeOn(AndroidSchedulers.mainThread()).subscribe(items -> similar.setAdapter(new SimilarStoryRecyclerViewAdapter(this, section, items)), Throwable::printStackTrace);
    }
}
