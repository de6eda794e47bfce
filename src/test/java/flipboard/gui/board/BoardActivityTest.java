/*
 * Robolectric tests of BoardActivity, whose pager holds the user's cover, their boards and a
 * board-creator page, run against ServerTest's server. start() signs in, builds a visible
 * activity, and waits until the pager has the expected page count and the News card shows its
 * "more" view; the tests take that as a sign the cards have loaded. card(), tags() and image()
 * read a card's title, visible topic tags and requested background URL from the children the pager
 * currently holds, so a card the pager has let go reads as null. The tests cover deleting a board,
 * page widths, tag limits, the image fallback, rebinding, opening a board in the flip view, and
 * the header buttons.
 */
package flipboard.gui.board;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import flipboard.ServerTest;
import flipboard.activities.GenericFragmentActivity;
import flipboard.activities.SettingsActivity;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import kotlin.Unit;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BoardActivityTest extends ServerTest {
    static BoardActivity start() throws Exception {
        signIn("ada@example.com", "reader1");
        // For this account the pager holds the cover, the News and Science boards and the creator:
        // four pages.
        return start(4);
    }

    static BoardActivity start(int pages) throws Exception {
        BoardActivity a = Robolectric.buildActivity(BoardActivity.class).setup().visible().get();
        // The wait also requires the "more" view, because a card's contents load after the card
        // itself appears.
        idleUntil(() -> a.boardScroller.getAdapter().getCount() == pages && card(a, "News") != null
                && card(a, "News").findViewById(flipboard.app.R.id.more).getVisibility() == View.VISIBLE);
        return a;
    }

    /** The pager's card whose title is "Latest in <title>", or null. */
    static View card(BoardActivity a, String title) {
        // Only children currently attached to the pager are searched, not every page of the
        // adapter.
        for (int i = 0; i < a.boardScroller.getChildCount(); i++) {
            TextView t = a.boardScroller.getChildAt(i).findViewById(flipboard.app.R.id.title);
            if (t != null && t.getText().toString().equals("Latest in " + title)) return a.boardScroller.getChildAt(i);
        }
        return null;
    }

    @Test
    public void boardIsDeletedAfterLongPressAndCardsReload() throws Exception {
        BoardActivity a = start();
        // performLongClick returns true only when the long press was handled. That press shows the
        // delete confirmation, whose positive button is tapped next.
        assertTrue(card(a, "News").performLongClick());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Deleting News leaves three pages: the cover, Science and the creator.
        idleUntil(() -> a.boardScroller.getAdapter().getCount() == 3);
        assertEquals(3, a.boardScroller.getAdapter().getCount());
        assertNull(card(a, "News"));
        assertNotNull(card(a, "Science"));
    }

    @Test
    public void pagesAreCoverThenBoardsThenFullWidthCreator() throws Exception {
        BoardActivity a = start();
        PagerAdapter pager = a.boardScroller.getAdapter();
        // Page 0 is backed by the very Section instance that the user holds as the cover.
        assertSame(FlipboardManager.instance.user.coverSection(), a.boardAdapter.getSectionList().get(0));
        float gutter = a.getResources().getDimension(flipboard.app.R.dimen.boards_gutter_width);
        // Board pages are narrower than the pager by one gutter, as a fraction of the pager width.
        // For example, a 1000 px pager with a 40 px gutter gives 1 − 40/1000 = 0.96.
        assertEquals(1 - gutter / a.boardScroller.getWidth(), pager.getPageWidth(2), 0.001);
        assertEquals(1f, pager.getPageWidth(3), 0);
        // Jumps without animation, so a single idle pass settles the scroll.
        a.boardScroller.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        View creator = null;
        for (int i = 0; i < a.boardScroller.getChildCount(); i++) {
            if (a.boardScroller.getChildAt(i) instanceof BoardCreatorView) creator = a.boardScroller.getChildAt(i);
        }
        assertEquals(a.boardScroller.getWidth(), creator.getWidth());
        // The creator is as wide as the pager and starts at the current scroll offset, so it fills
        // the screen exactly.
        assertEquals(a.boardScroller.getScrollX(), creator.getLeft());
    }

    @Test
    public void cardShowsTitleAndUpToFiveTopicTags() throws Exception {
        BoardActivity a = start();
        // News shows only four tags, repeats included. Each tag is followed by a space, per
        // tags().
        assertEquals("#Politics #World #Politics #World ", tags(card(a, "News")));
        // Five tags joined with trailing spaces split into exactly five parts, because split drops
        // the trailing empty string. Cover Stories thus reaches the cap of five.
        assertEquals(5, tags(card(a, "Cover Stories")).split(" ").length);
        assertEquals(View.VISIBLE, card(a, "News").findViewById(flipboard.app.R.id.more).getVisibility());
    }

    static String tags(View card) {
        ViewGroup preview = card.findViewById(flipboard.app.R.id.preview);
        StringBuilder tags = new StringBuilder();
        // The tag views are the preview's children at index 1 through 5; index 0 is skipped.
        for (int i = 1; i <= 5; i++) {
            TextView tag = (TextView) preview.getChildAt(i);
            if (tag.getVisibility() == View.VISIBLE) tags.append(tag.getText()).append(' ');
        }
        return tags.toString();
    }

    @Test
    public void cardImageIsFirstItemsImageOrElseTheDefault() throws Exception {
        signIn("ada@example.com", "reader1");
        FlapClient.client().createBoard("Empty", Collections.singletonList("mag/ada")).toBlocking().first(); // a source with no items
        // The extra board makes five pages, so start waits for that count.
        BoardActivity a = start(5);
        // Moving to page 2 brings the new board's card into the pager's attached range, where it
        // gets bound.
        a.boardScroller.setCurrentItem(2, false);
        idleUntil(() -> card(a, "Empty") != null && card(a, "Empty").findViewById(flipboard.app.R.id.more).getVisibility() == View.VISIBLE);
        assertTrue(image(card(a, "News")).endsWith("/img/pol1-6b21a8.png"));
        // A board whose source has no items falls back to the default magazine image.
        assertTrue(image(card(a, "Empty")).endsWith("/img/magazine-9e9e9e.png"));
        a.boardScroller.setCurrentItem(0, false); // its card is let go, then bound again
        ShadowLooper.idleMainLooper();
        // Scrolled away, the card is no longer attached, so the next visit exercises a fresh bind.
        assertNull(card(a, "Empty"));
        a.boardScroller.setCurrentItem(2, false);
        idleUntil(() -> card(a, "Empty") != null && card(a, "Empty").findViewById(flipboard.app.R.id.more).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, card(a, "Empty").findViewById(flipboard.app.R.id.more).getVisibility());
        // The fresh bind must again reach the loaded state and keep the fallback image.
        assertTrue(image(card(a, "Empty")).endsWith("/img/magazine-9e9e9e.png"));
    }

    @Test
    public void cardBoundAgainShowsOnlyItsNewSection() throws Exception {
        BoardActivity a = start();
        Section politics = new Section("topic/politics", "Politics", "flipboard", null, false);
        politics.fetchNew(false);
        idleUntil(() -> !politics.items.isEmpty());
        Section space = new Section("topic/space", "Space", "flipboard", null, false); // fetched only once bound
        // A standalone adapter, not the activity's own, with a click handler that does nothing.
        // The card below is bound first to the not-yet-fetched Space and then, at once, to
        // Politics.
        BoardAdapter adapter = new BoardAdapter(a, a.boardScroller, (s, v) -> Unit.INSTANCE, s -> true);
        adapter.setSectionList(Arrays.asList(space, politics));
        SectionCoverViewHolder card = adapter.createViewHolder(a.boardScroller), only = adapter.createViewHolder(a.boardScroller);
        adapter.onBindViewHolder(card, 0);
        adapter.onBindViewHolder(card, 1);
        // only is bound to Politics alone, which gives the expected state for card.
        adapter.onBindViewHolder(only, 1);
        // Space's late fetch must not make the rebound card switch to Space's tags or image.
        idleUntil(() -> !space.items.isEmpty());
        assertEquals(tags(only.itemView), tags(card.itemView));
        assertEquals(image(only.itemView), image(card.itemView));
    }

    static String image(View card) {
        // The requested image URL is kept as a tag on the background view under load_request_url.
        return (String) card.findViewById(flipboard.app.R.id.background_image).getTag(flipboard.app.R.id.load_request_url);
    }

    @Test
    public void tappingCardOpensFlipViewAndBackOrFlippingToPageZeroClosesIt() throws Exception {
        BoardActivity a = start();
        View science = card(a, "Science");
        // Opens the same board twice. The first time it is closed with back, the second time by
        // flipping to page 0.
        for (int i = 0; i < 2; i++) {
            science.performClick();
            assertEquals(View.VISIBLE, a.flipView.getVisibility());
            assertFalse(a.isAtTopLevel());
            // board/b1 is the Science board, and the presenter must use the user's own Section
            // instance for it.
            assertEquals("board/b1", a.getSectionPresenter().getSection().getSectionId());
            assertSame(a.getSectionPresenter().getSection(), FlipboardManager.instance.user.getSection("board/b1"));
            // The header image is drawn at the width of the tapped card.
            assertEquals(science.getWidth(), a.getSectionPresenter().getHeaderGroup().bitmap.getWidth());
            // The flip view opens onto page 1, so flipping back to page 0 closes it.
            idleUntil(() -> a.flipView.getCurrentItem() == 1);
            if (i == 0) a.onBackPressed(); else a.flipView.flipTo(0, true);
            // The activity counts as top level at once, but the flip view is hidden only after its
            // closing animation, hence the one-second idle.
            assertTrue(a.isAtTopLevel());
            shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(View.GONE, a.flipView.getVisibility());
        }
        science.performClick();
        a.onBackPressed();
        card(a, "News").performClick(); // before the closed board is let go
        shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The board opened second stays visible; the closing of the earlier board must not hide
        // it.
        assertEquals(View.VISIBLE, a.flipView.getVisibility());
    }

    @Test
    public void headerButtonsOpenTheirScreens() throws Exception {
        BoardActivity a = start();
        a.findViewById(flipboard.app.R.id.settings_button).performClick();
        // Settings starts SettingsActivity directly. The other three buttons open
        // GenericFragmentActivity with page types 25, 26 and 27.
        assertEquals(SettingsActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        int[] ids = {flipboard.app.R.id.notifications_button, flipboard.app.R.id.search_button, flipboard.app.R.id.user_avatar_view};
        String[] titles = {"Notifications", "Search", "Profile"};
        for (int i = 0; i < 3; i++) {
            a.findViewById(ids[i]).performClick();
            Intent page = shadowOf(a).getNextStartedActivity();
            assertEquals(25 + i, page.getIntExtra("page_type", 0));
            // Starting the recorded intent confirms that each page shows its title as the
            // content's first child.
            ViewGroup content = Robolectric.buildActivity(GenericFragmentActivity.class, page).setup().get().findViewById(android.R.id.content);
            assertEquals(titles[i], ((TextView) content.getChildAt(0)).getText().toString());
        }
    }
}
