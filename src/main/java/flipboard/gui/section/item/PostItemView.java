/*
 * Stacks a PostItemPhone over an ItemActionBar: the post takes the height the bar leaves (height
 * 0, weight 1) and the bar takes its natural height. bind keeps the item and sets it as the view's
 * tag, so code holding only the view, such as the shared click listeners, can read it back. It
 * then binds both children. getItemLayout lets callers switch the post's Layout.
 */
package flipboard.gui.section.item;

import android.content.Context;
import android.widget.LinearLayout;

import flipboard.app.R;
import flipboard.gui.section.ItemActionBar;
import flipboard.model.FeedItem;
import flipboard.service.Section;

/** An item on a section page: its title, image and text (a PostItemPhone) above its action bar. */
public class PostItemView extends LinearLayout implements SectionViewHolder {
    public enum Layout { IMAGE_TOP, IMAGE_RIGHT, IMAGE_RIGHT_FULL_HEIGHT, FULL_BLEED, NO_IMAGE }

    private final PostItemPhone itemLayout;
    private final ItemActionBar actionBar;
    private FeedItem item;

    public PostItemView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        itemLayout = new PostItemPhone(context);
        addView(itemLayout, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
        actionBar = new ItemActionBar(context);
        actionBar.setId(R.id.article_engagement_action_bar_appearance);
        addView(actionBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void bind(Section section, FeedItem item) {
        this.item = item;
        setTag(item);
        itemLayout.bind(item);
        actionBar.bind(section, item);
    }

    @Override
    public FeedItem getItem() {
        return item;
    }

    public PostItemPhone getItemLayout() {
        return itemLayout;
    }
}
