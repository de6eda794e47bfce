/*
 * Builds a post's views once in the constructor and rearranges those same views whenever the
 * Layout changes. bind fills the texts, starts an image load when the item has an image, and then
 * applies the default layout. setLayout can be called again later to choose another arrangement.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import flipboard.model.FeedItem;
import flipboard.util.Load;

/** The phone layout of a post: title and text, with the image placed as the Layout says. */
public class PostItemPhone extends LinearLayout {
    private final ImageView imageView;
    private final LinearLayout texts;
    private final TextView titleView, textView;
    private PostItemView.Layout layout;
    private FeedItem item;

    public PostItemPhone(Context context) {
        super(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        // 12 dp in pixels, e.g. 36 at density 3; the bottom is left unpadded.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        texts.setPadding(padding, padding, padding, 0);
        titleView = new TextView(context);
        titleView.setTextSize(20);
        textView = new TextView(context);
        texts.addView(titleView);
        texts.addView(textView);
    }

    void bind(FeedItem item) {
        this.item = item;
        titleView.setText(item.title);
        textView.setText(item.text);
        // Without an image nothing is loaded, and resetLayout picks NO_IMAGE, so the image view is
        // left out.
        if (item.image != null) {
            Load.with(getContext()).load(item.image.getImage()).into(imageView);
        }
        resetLayout();
    }

    /** The default: the image on top when the item has one. */
    public void resetLayout() {
        setLayout(item != null && item.image != null ? PostItemView.Layout.IMAGE_TOP : PostItemView.Layout.NO_IMAGE);
    }

    public PostItemView.Layout getLayout() {
        return layout;
    }

    public void setLayout(PostItemView.Layout layout) {
        this.layout = layout;
        // Clearing first lets the same views be re-added in a new arrangement; adding a view that
        // still has a parent would throw.
        removeAllViews();
        boolean right = layout == PostItemView.Layout.IMAGE_RIGHT || layout == PostItemView.Layout.IMAGE_RIGHT_FULL_HEIGHT;
        setOrientation(right ? HORIZONTAL : VERTICAL);
        // FULL_BLEED hides the body text, leaving only the title under the image.
        textView.setVisibility(layout == PostItemView.Layout.FULL_BLEED ? GONE : VISIBLE);
        if (right) {
            // IMAGE_RIGHT sizes the image to its content; IMAGE_RIGHT_FULL_HEIGHT stretches it to
            // the row's height.
            int imageHeight = layout == PostItemView.Layout.IMAGE_RIGHT ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
            // Width 0 with weights 2 and 1 splits the row two thirds text and one third image,
            // e.g. 660 and 330 of 990 pixels.
            addView(texts, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2));
            addView(imageView, new LayoutParams(0, imageHeight, 1));
        } else {
            if (layout != PostItemView.Layout.NO_IMAGE) {
                // Full bleed gives the image all the room the title leaves.
                addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            // With no image the texts fill the height; otherwise they wrap and the image above
            // takes the rest through its weight.
            addView(texts, new LayoutParams(LayoutParams.MATCH_PARENT, layout == PostItemView.Layout.NO_IMAGE ? LayoutParams.MATCH_PARENT : LayoutParams.WRAP_CONTENT));
        }
    }
}
