/*
 * Tests BoardCreatorView, the pager's last page, where the user picks a vertical, ticks related
 * topics and creates a board, and also tests how TopicPickerList fills rows and which rows it
 * shows. creator() opens the board activity through BoardActivityTest.start, scrolls to page 3,
 * and returns the creator among the attached children. pickVertical taps a vertical and waits
 * until the view flipper shows its second child with the related-topics cloud filled.
 */
package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import flipboard.ServerTest;
import flipboard.model.TopicInfo;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class BoardCreatorViewTest extends ServerTest {
    BoardActivity activity;

    BoardCreatorView creator() throws Exception {
        activity = BoardActivityTest.start();
        // With the four-page account, index 3 is the creator.
        activity.boardScroller.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        for (int i = 0; i < activity.boardScroller.getChildCount(); i++) {
            if (activity.boardScroller.getChildAt(i) instanceof BoardCreatorView) return (BoardCreatorView) activity.boardScroller.getChildAt(i);
        }
        return null;
    }

    /** The visible child of the list (at any depth) showing this text, or null. */
    static View find(View v, String text) {
        // Only visible TextViews match, so a hidden view with the same text is never chosen.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text) && v.getVisibility() == View.VISIBLE) return v;
        // The type check runs on every pass, so a leaf view ends the loop at once.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    BoardCreatorView pickVertical(String title) throws Exception {
        BoardCreatorView c = creator();
        find(c.verticalsRecyclerView, title).performClick();
        // Child 1 is the topic screen. The cloud fills after the switch, so both conditions are
        // awaited.
        idleUntil(() -> c.viewFlipper.getDisplayedChild() == 1 && c.relatedTopicsCloud.getChildCount() > 0);
        return c;
    }

    @Test
    public void boardIsCreatedFromVerticalAndTickedTopicAndPagerReloads() throws Exception {
        BoardCreatorView c = pickVertical("Culture");
        // The new board's title starts as the chosen vertical's name.
        assertEquals("Culture", c.titleTextView.getText().toString());
        find(c.relatedTopicsCloud, "Music").performClick();
        // With one topic ticked, tapping the bottom bar creates the board, and the pager reloads
        // to five pages.
        c.bottomBar.performClick();
        idleUntil(() -> activity.boardScroller.getAdapter().getCount() == 5);
        assertEquals(5, activity.boardScroller.getAdapter().getCount());
        // Scrolling to page 3 attaches the new card so that card() can find it.
        activity.boardScroller.setCurrentItem(3, false);
        ShadowLooper.idleMainLooper();
        assertNotNull(BoardActivityTest.card(activity, "Culture"));
    }

    @Test
    public void tickingShowsBottomBarAndUntickingAllHidesIt() throws Exception {
        BoardCreatorView c = pickVertical("Science");
        View space = find(c.relatedTopicsCloud, "Space");
        space.performClick();
        // One second lets the bottom bar's show animation finish before its visibility is checked.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(space.isSelected());
        assertEquals(View.VISIBLE, c.bottomBar.getVisibility());
        assertEquals(1, c.relatedTopicsCloud.getSelectedTopics().size());
        space.performClick();
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(space.isSelected());
        // Unticking the last topic hides the bar again and leaves the selection empty.
        assertEquals(View.GONE, c.bottomBar.getVisibility());
        assertTrue(c.relatedTopicsCloud.getSelectedTopics().isEmpty());
    }

    @Test
    public void searchBarShowsFoundVerticalsAndClearingRestoresDefaults() throws Exception {
        BoardCreatorView c = creator();
        c.sectionSearchBar.setText("cul");
        // Search results arrive asynchronously, so the test waits for the single match.
        idleUntil(() -> c.verticalsRecyclerView.verticals.size() == 1);
        assertEquals("Culture", c.verticalsRecyclerView.verticals.get(0).title);
        c.sectionSearchBar.setText("");
        // Clearing the text restores the three default verticals at once, without any waiting.
        assertEquals(3, c.verticalsRecyclerView.verticals.size());
    }

    static List<TopicInfo> topics(String... titles) {
        List<TopicInfo> list = new ArrayList<>();
        for (String title : titles) {
            TopicInfo t = new TopicInfo();
            t.title = title;
            list.add(t);
        }
        return list;
    }

    @Test
    public void fillRowKeepsWidthAndFourTopicLimitsAndDropsTooWideTitles() {
        TopicPickerList$TopicRow row = new TopicPickerList$TopicRow();
        // A list 100000 px wide fits any single topic, so this row's width gives w, the width one
        // "Tag" adds to a row.
        new TopicPickerList(null, 100000).fillRow(row, topics("Tag"));
        int w = row.width;
        // Row padding applies on both sides, so it is counted twice.
        int padding = 2 * org.robolectric.RuntimeEnvironment.getApplication().getResources().getDimensionPixelSize(flipboard.app.R.dimen.topic_row_padding);

        List<TopicInfo> pending = topics("Tag", "Tag", "Tag", "Tag", "Tag", "Tag");
        row = new TopicPickerList$TopicRow();
        // There is room for five tags, but a row takes at most four. The row's width is 4w, and
        // the four placed topics leave pending, so 6 − 4 = 2 remain.
        assertTrue(new TopicPickerList(null, padding + 5 * w).fillRow(row, pending));
        assertEquals(4, row.topics.size());
        assertEquals(4 * w, row.width);
        assertEquals(2, pending.size());

        // Room for 2.5 tags. The first "Tag" fits at w, the too-wide title is dropped from
        // pending, the next "Tag" brings the row to 2w, and the last would need 3w, so it stays: 4
        // − 2 placed − 1 dropped = 1.
        TopicPickerList narrow = new TopicPickerList(null, padding + 5 * w / 2);
        pending = topics("Tag", "A title far too wide for the row", "Tag", "Tag");
        row = new TopicPickerList$TopicRow();
        assertTrue(narrow.fillRow(row, pending));
        assertEquals(2, row.topics.size());
        assertEquals(1, pending.size());
        // Returns false when nothing could be placed because every pending title is too wide.
        assertFalse(narrow.fillRow(new TopicPickerList$TopicRow(), topics("A title far too wide for the row")));
    }

    @Test
    public void getRowsFollowsDisplayState() {
        TopicPickerList list = new TopicPickerList(null, 1000);
        list.rows.add(new TopicPickerList$TopicRow());
        // In its initial display state the list returns its own rows object.
        assertSame(list.rows, list.getRows());
        list.displayState = TopicPickerList$DisplayState.SEARCH_RESULTS;
        // Both the search-results and hide-all states yield no rows.
        assertTrue(list.getRows().isEmpty());
        list.displayState = TopicPickerList$DisplayState.HIDE_ALL;
        assertTrue(list.getRows().isEmpty());
    }
}
