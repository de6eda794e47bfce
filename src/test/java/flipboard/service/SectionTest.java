package flipboard.service;

import flipboard.ServerTest;
import flipboard.model.FeedItem;
import flipboard.model.TocSection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.junit.Test;

import static flipboard.service.Section.SectionItemMessage.*;
import static org.junit.Assert.*;

public class SectionTest extends ServerTest {
    final List<String> events = Collections.synchronizedList(new ArrayList<>());

    Section watch(Section section) {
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
        while (cover.canFetchMore()) {
            cover.fetchMore().toBlocking().single();
        }
        assertEquals(cover.items().size(), cover.items().stream().map(item -> item.id).distinct().count());
        assertTrue(cover.items().size() > 6);
        assertNotNull(cover.findItem("mars2"));
        cover.fetchNew(true).toBlocking().single();
        assertEquals(6, cover.items().size());

        // Boards: a board's items are its topics' items, each with the topic link the board cards show.
        TocSection toc = FlapClient.client().getBoards().toBlocking().single().results.get(1);
        Section board = new Section(toc);
        board.setIsBoard(true);
        for (FeedItem item : board.fetchNew(false).toBlocking().single()) {
            assertTrue(item.topicSectionLink.title, List.of("Politics", "World").contains(item.topicSectionLink.title));
        }
        assertEquals(4, board.items().size());
        assertEquals("b2", board.meta.boardId);
        assertEquals("topic/world", board.meta.subsections.get(1).remoteid);
        assertFalse(board.containsSectionId("topic/world"));
        FlipboardManager.instance.user.markSectionViewed(board);
        assertSame(board, FlipboardManager.instance.user.getSection(board.meta.remoteid));
    }

    @Test
    public void fetchErrorReachesCaller() throws Exception {
        Section none = watch(new Section("topic/none", "None", "flipboard", null, false));
        final String[] got = new String[1];
        none.fetchNew(false).subscribe(items -> got[0] = "items " + items, e -> got[0] = e.getMessage());
        idleUntil(() -> got[0] != null);
        assertEquals("No such section: topic/none", got[0]);
        assertEquals(List.of(FETCH_STARTED + "", FETCH_ENDED + ""), events);
        assertTrue(none.items().isEmpty());
        assertFalse(none.canFetchMore());
    }

    @Test
    public void likesFollowCommentary() throws Exception {
        // Signed out: the commentary of others' likes is read without a user id.
        Section biology = new Section("topic/biology", "Biology", "flipboard", null, false);
        List<FeedItem> items = biology.fetchNew(false).toBlocking().single();
        FeedItem bio2 = biology.findItem("bio2");
        FlipboardManager.instance.prefetchItems(items);
        idleUntil(() -> bio2.commentary != null);
        assertEquals(1, bio2.commentary.likeCount);
        assertEquals(2, bio2.commentary.getCountForType("comments", false));
        assertFalse(bio2.isLiked());

        signIn("ben@example.com", "critic2");
        assertTrue(bio2.isLiked());
        bio2.setCommentary(FlapClient.like(bio2, false).toBlocking().single());
        assertFalse(bio2.isLiked());
        assertEquals(0, bio2.commentary.likeCount);
        bio2.setCommentary(FlapClient.like(bio2, true).toBlocking().single());
        assertTrue(bio2.isLiked());
        assertEquals(1, bio2.commentary.getCountForType("likes", true));
    }
}
