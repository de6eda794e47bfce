/*
 * Holds one page: the template, the items that fill its areas in order (item i in area i), and a
 * Type that decides how SectionViewAdapter shows it. The bitmap is what SectionPage draws on a
 * screenshot page. Grouper builds NORMAL groups from a section's items and builds the other two
 * types with no items.
 */
package flipboard.gui.section;

import android.graphics.Bitmap;

import java.util.Collections;
import java.util.List;

import flipboard.model.Ad;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.service.Section;

/** One page of a section: its items placed into the areas of a template. */
public class Group {
    public enum Type { NORMAL, LOADING, BOARD_SCREENSHOT }

    public static class AdAsset {
        public Ad ad;
    }

    public static class FranchiseMeta {
        public FeedItem item;
    }

    public final SectionPageTemplate template;
    public final List<FeedItem> items;
    public final Type type;
    public Bitmap bitmap;
    public FeedItem headerItem;
    public SidebarGroup sidebarGroup;
    public AdAsset adAsset;
    public FranchiseMeta franchiseMeta;

    public Group(Section section, SectionPageTemplate template, List<FeedItem> items, Type type) {
        this.template = template;
        this.items = items;
        this.type = type;
    }

    public Group(Section section, SectionPageTemplate template, FeedItem item, Type type) {
        this(section, template, Collections.singletonList(item), type);
    }

    /** The item's share of the page in pixels, doubled when it has an image to show. */
    public static float score(int width, int height, SectionPageTemplate.Area area, Section section, FeedItem item, boolean landscape, Object unused) {
        // Example: an area 0.5 wide and 1 high on a 1000 × 800 page gives 0.5 × 1000 × 1 × 800 =
        // 400000, or 800000 when the item has an image.
        return area.width * width * area.height * height * (item.image != null ? 2 : 1);
    }
}
