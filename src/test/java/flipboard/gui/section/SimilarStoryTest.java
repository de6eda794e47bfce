/*
 * Tests similar stories in two ways. The first goes from a section item to its detail view, which
 * shows the story and later a similar-stories list whose rows open their section. The second
 * checks SimilarStoryRecyclerViewAdapter rows directly. The second test needs no server or
 * sign-in; its adapter is fed items parsed from inline JSON.
 */
package flipboard.gui.section;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Arrays;

import flipboard.ServerTest;
import flipboard.activities.DetailActivity;
import flipboard.activities.SectionActivity;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import static flipboard.gui.section.SectionViewTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SimilarStoryTest extends ServerTest {
    @Test
    public void detailShowsTheItemThenASimilarStoryOpensItsSection() throws Exception {
        SectionActivity section = SectionItemActionsTest.openAndWait("topic/space", 4);
        itemView(flipView(section)).performClick();
        Activity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(section).getNextStartedActivity()).setup().visible().get();
        // The story title is shown at once; the similar stories load later, so the test waits for
        // one of their texts.
        assertNotNull(find(detail.getWindow().getDecorView(), "A new telescope sees the first galaxies"));
        idleUntil(() -> find(detail.getWindow().getDecorView(), "Mars week") != null);
        assertNotNull(find(detail.getWindow().getDecorView(), "Similar stories"));
        ((android.view.View) find(detail.getWindow().getDecorView(), "Rocket lands on a barge again").getParent()).performClick();
        Intent opened = shadowOf(detail).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("topic/space", opened.getStringExtra("sid"));
        // nav_from records where the tap came from, built from the item page, the section id and
        // the item id.
        assertEquals("itemPage:topic/space:space2", opened.getStringExtra("nav_from"));
    }

    @Test
    public void rowsFollowTheHeaderAndShowThePublisherUnlessItIsTheCdnHost() {
        FeedItem[] items = new Gson().fromJson("[{title: 'A', authorSectionLink: {title: 'Green Weekly'}},"
                + "{title: 'B', authorSectionLink: {title: 'img.cdn.newsapp.example'}}, {title: 'C'}]", FeedItem[].class);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SimilarStoryRecyclerViewAdapter adapter = new SimilarStoryRecyclerViewAdapter(activity, new Section("s", null, null, null, false), Arrays.asList(items));
        // Three stories plus one header make four positions; position 0 is the header, so story
        // rows are 1 to 3.
        assertEquals(4, adapter.getItemCount());
        assertEquals(SectionViewConstantsKt.headerViewType(), adapter.getItemViewType(0));
        String[] shown = new String[6];
        for (int i = 1; i < 4; i++) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(activity), adapter.getItemViewType(i));
            adapter.onBindViewHolder(holder, i);
            // shown holds pairs of title and publisher: row i fills slots 2i-2 and 2i-1, so row 1
            // fills slots 0 and 1.
            shown[2 * i - 2] = ((TextView) holder.itemView.findViewById(R.id.story_title)).getText().toString();
            shown[2 * i - 1] = ((TextView) holder.itemView.findViewById(R.id.story_publisher)).getText().toString();
        }
        // The publisher is the authorSectionLink title. It is blank when that title is the
        // host-name value, and blank when there is no link.
        assertArrayEquals(new String[]{"A", "Green Weekly", "B", "", "C", ""}, shown);
    }
}
