/*
 * Cuts a section's items into pages. nextGroup takes items from the front of a list and removes
 * them from it, so groupAll only has to call it until it returns null. Both regroup and
 * groupsForGroupItem go through groupAll. Every path reads templates from
 * FlipboardApplication.instance.layouts, so those must be loaded first.
 */
package flipboard.gui.section;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import flipboard.app.FlipboardApplication;
import flipboard.model.FeedItem;
import flipboard.model.SidebarGroup;
import flipboard.service.Section;

/** Makes pages (groups) from a section's items. */
public class Grouper {
    /**
     * Takes items from the head of the list into the template with the most areas that fits (one
     * area on a phone or for single-item sections, up to three otherwise) and removes them from
     * the list, stopping before a group item. Null when the list is empty or starts with a group item.
     */
    public static Group nextGroup(Section section, List<FeedItem> items, List<Group> previous, List<SidebarGroup> sidebars, int width, int height, boolean landscape) {
        int max = section.usesSingleItemPages() || !FlipboardApplication.instance.isTablet() ? 1 : 3;
        // a group item is paged through its children (groupsForGroupItem), never boxed with others
        int fit = 0;
        // fit counts the leading items that aren't group items, capped at max and at the list
        // size; on a tablet, [a, b, group, c] gives 2.
        while (fit < Math.min(max, items.size()) && !items.get(fit).isGroup()) {
            fit++;
        }
        SectionPageTemplate best = null;
        for (SectionPageTemplate template : FlipboardApplication.instance.layouts) {
            int n = template.getAreas(true).size();
            // Keeps the template with the most areas not above fit; because the comparison is
            // strict, the earlier template in layouts wins a tie.
            if (n <= fit && (best == null || n > best.getAreas(true).size())) {
                best = template;
            }
        }
        // This is what ends groupAll: once [a, b] are taken, [group, c] starts with a group item,
        // fit is 0, and the loop stops with those two still in the list.
        if (best == null) {
            return null;
        }
        // head is a view backed by items, so it is copied first and then clear() removes those
        // items from the caller's list; items must therefore allow removal.
        List<FeedItem> head = items.subList(0, best.getAreas(true).size());
        List<FeedItem> used = new ArrayList<>(head);
        head.clear();
        return new Group(section, best, used, Group.Type.NORMAL);
    }

    /** The pages made of a group item's children. */
    public static Iterable<Group> groupsForGroupItem(Section section, FeedItem item, List<Group> previous, int width, int height) {
        // The children are copied because grouping empties the list it is given; sidebars start
        // empty and landscape is false.
        return groupAll(section, new ArrayList<>(item.getItems()), previous, new ArrayList<SidebarGroup>(), width, height, false);
    }

    /** Groups all the items again and logs each item's score (the debug sheet's regroup). */
    public static List<Group> regroup(Section section, ArrayList<FeedItem> items, List<Group> previous, List<SidebarGroup> sidebars, int width, int height, boolean landscape) {
        // groupAll removes every grouped item, so the caller's list comes back without them.
        List<Group> groups = groupAll(section, items, previous, sidebars, width, height, landscape);
        for (int page = 0; page < groups.size(); page++) {
            Group group = groups.get(page);
            for (int i = 0; i < group.items.size(); i++) {
                // Item i sits in area i, so that area is the one scored; landscape is passed as
                // true whatever argument was given.
                Log.d("Grouper", "page " + (page + 1) + " item " + i + " score "
                        + Group.score(width, height, group.template.getAreas(true).get(i), section, group.items.get(i), true, null));
            }
        }
        return groups;
    }

    private static List<Group> groupAll(Section section, List<FeedItem> items, List<Group> previous, List<SidebarGroup> sidebars, int width, int height, boolean landscape) {
        List<Group> groups = new ArrayList<>();
        Group group;
        while ((group = nextGroup(section, items, previous, sidebars, width, height, landscape)) != null) {
            groups.add(group);
        }
        return groups;
    }

    public static Group createLoadingGroup() {
        return new Group(null, oneUpGroup(), Collections.<FeedItem>emptyList(), Group.Type.LOADING);
    }

    /** A page showing a screenshot, e.g. the tapped board card. */
    public static Group createGroup(Bitmap bitmap) {
        Group group = new Group(null, oneUpGroup(), Collections.<FeedItem>emptyList(), Group.Type.BOARD_SCREENSHOT);
        group.bitmap = bitmap;
        return group;
    }

    /** The template with a single area. */
    public static SectionPageTemplate oneUpGroup() {
        // The first one-area template in layouts order wins; the result is null if no template has
        // exactly one area.
        for (SectionPageTemplate template : FlipboardApplication.instance.layouts) {
            if (template.getAreas(true).size() == 1) {
                return template;
            }
        }
        return null;
    }
}
