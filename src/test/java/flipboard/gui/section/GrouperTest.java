/*
 * Checks how Grouper turns a list of feed items into pages. nextGroup removes the items it places
 * from the head of the caller's list and returns a Group with a named template, or null when
 * nothing is left. groupsForGroupItem pages the children of a group item and leaves them in place.
 * Phone-sized screens get one item per page. The sw600dp tablet configuration picks the largest
 * template that fits, unless the section asks for single-item pages.
 */
package flipboard.gui.section;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import flipboard.model.FeedItem;
import flipboard.service.Section;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class GrouperTest {
    /**
     * Ids run i0 to i(n-1), so assertions can tell which items a page took and in what order.
     */
    static List<FeedItem> items(int n) {
        List<FeedItem> items = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            items.add(new FeedItem("post"));
            items.get(i).id = "i" + i;
        }
        return items;
    }

    /**
     * Only meta.singleItemPages varies; every other Section argument is the same in each test.
     */
    static Section section(boolean singleItemPages) {
        Section section = new Section("topic/x", "X", "flipboard", null, false);
        section.meta.singleItemPages = singleItemPages;
        return section;
    }

    /**
     * The same fixed dimensions and empty extra lists are passed on every call, so only the
     * section flag and the item list change the result.
     */
    static Group next(boolean singleItemPages, List<FeedItem> items) {
        return Grouper.nextGroup(section(singleItemPages), items, new ArrayList<>(), new ArrayList<>(), 320, 480, false);
    }

    @Test
    public void phonePagesTakeOneItemFromTheHead() {
        List<FeedItem> items = items(3);
        Group page = next(false, items);
        assertEquals("one", page.template.name);
        assertEquals("i0", page.items.get(0).id);
        // The list shrinks from three items to two because nextGroup removes what it places.
        assertEquals(2, items.size());
        assertEquals("i1", items.get(0).id);
        assertNull(next(false, new ArrayList<>()));
        FeedItem group = new FeedItem("group");
        group.items = items(2);
        List<Group> pages = new ArrayList<>();
        Grouper.groupsForGroupItem(section(false), group, pages, 320, 480).forEach(pages::add);
        assertEquals(2, pages.size());
        assertEquals("i1", pages.get(1).items.get(0).id);
        // Unlike nextGroup, groupsForGroupItem leaves both children in group.items.
        assertEquals(2, group.items.size());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletPagesTakeTheLargestTemplateThatFits() {
        List<FeedItem> items = items(5);
        // Five items: the first call takes three (i0 to i2) and the second takes the remaining
        // two, which empties the list.
        assertEquals("three", next(false, items).template.name);
        assertEquals("two", next(false, items).template.name);
        assertTrue(items.isEmpty());
        // singleItemPages forces the one-item template even on a tablet.
        assertEquals("one", next(true, items(3)).template.name);
        List<FeedItem> postThenGroup = items(3);
        postThenGroup.get(1).type = "group";
        // The group item at index 1 stops the first page after i0.
        assertEquals("one", next(false, postThenGroup).template.name);
        assertNull(next(false, postThenGroup)); // paged through its children instead
    }
}
