/*
 * Checks that a section's fetches report their progress on its event bus and pass failures back to
 * the caller. watch records each event of a section as a string in events. awaitEnd idles until a
 * FETCH_ENDED string shows up, so each fetch is awaited before its results are checked, and events
 * is cleared before the next fetch.
 */
package flipboard.service;

import flipboard.ServerTest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

import static flipboard.service.Section.SectionItemMessage.*;
import static org.junit.Assert.*;

public class SectionTest extends ServerTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    Section watch(Section section) {
        // An event reads as its message, then the item id if it has an item, then " more" for a
        // load-more event.
        section.eventBus.events().subscribe(e -> events.add(e.message + (e.item != null ? " " + e.item.id : "") + (e.loadMore ? " more" : "")));
        return section;
    }

    void awaitEnd() throws InterruptedException {
        idleUntil(() -> events.contains(FETCH_ENDED + "") || events.contains(FETCH_ENDED + " more"));
    }

    @Test
    public void fetchesPagesIntoEventBus() throws Exception {
        signIn("ada@example.com", "reader1");
        Section cover = watch(FlipboardManager.instance.user.coverSection());
        cover.fetchNew(false);
        awaitEnd();
        // Eight events are one FETCH_STARTED, one NEW_ITEM for each of the six items and one
        // FETCH_ENDED.
        assertEquals(8, events.size());
        assertEquals(FETCH_STARTED + "", events.get(0));
        assertEquals(NEW_ITEM + " " + cover.items.get(0).id, events.get(1));
        assertEquals(6, cover.items().size());
        assertEquals("Cover Stories", cover.meta.title);
        assertTrue(cover.canFetchMore());

        events.clear();
        cover.fetchMore();
        awaitEnd();
        assertEquals(NEW_ITEM + " " + cover.items.get(6).id + " more", events.get(1));
        events.clear();
        cover.fetchNew(true);
        awaitEnd();
        // A refresh replaces the loaded pages, so only the first page's six items remain.
        assertEquals(6, cover.items().size());
    }

    @Test
    public void fetchErrorReachesCaller() throws Exception {
        Section none = watch(new Section("topic/none", "None", "flipboard", null, false));
        final String[] got = new String[1];
        none.fetchNew(false).subscribe(items -> got[0] = "items " + items, e -> got[0] = e.getMessage());
        idleUntil(() -> got[0] != null);
        assertEquals("No such section: topic/none", got[0]);
        // A failed fetch still sends FETCH_ENDED and sends no NEW_ITEM.
        assertEquals(List.of(FETCH_STARTED + "", FETCH_ENDED + ""), events);
        assertTrue(none.items().isEmpty());
        assertFalse(none.canFetchMore());
    }
}
