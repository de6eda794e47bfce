/*
 * Rebuilds its children on every bind and stacks them vertically: an optional image first, then
 * one TextView for each line that is not null.
 */
package flipboard.sharepackages;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.model.FeedItem;
import flipboard.service.Section;
import flipboard.util.Load;

/** An item as it would be shared: its image, title, text, link and section. */
public class SharePackageView extends LinearLayout {
    public SharePackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void bind(Section section, FeedItem item, boolean withImage) {
        removeAllViews();
        // The image appears only when it is asked for and the item has one.
        if (withImage && item.image != null) {
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The height is 160 dp turned into pixels; e.g. at density 2.0 the image is 320 px
            // tall.
            addView(image, new LayoutParams(LayoutParams.MATCH_PARENT, (int) (160 * getResources().getDisplayMetrics().density)));
            Load.with(getContext()).load(item.image.getImage()).into(image);
        }
        // Null lines are skipped, so an item without text gives three rows: title, link, section
        // title.
        for (String line : new String[]{item.title, item.text, item.sourceURL, section.meta.title}) {
            if (line != null) {
                TextView text = new TextView(getContext());
                text.setText(line);
                addView(text);
            }
        }
    }
}
