package flipboard.gui.comments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import flipboard.ServerTest;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.app.R;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialCardTest extends ServerTest {
    RecyclerView list;
    Section section;

    @Before
    public void openComments() throws Exception {
        signIn("ada@example.com", "reader1");
        section = new Section("topic/biology", "Biology", "flipboard", null, false);
        FlipboardManager.instance.user.addSection(section);
        section.fetchNew(false);
        idleUntil(() -> !section.items.isEmpty());
        FlipboardActivity from = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        SocialHelper.openSocialCard(section.findItem("bio2"), section, from, "test");
        SocialCardActivity screen = Robolectric.buildActivity(SocialCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> list.getChildCount() == 3);
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndComments() {
        assertEquals("Green Weekly\nThe oldest tree in Europe", text(list, 0, R.id.title));
        assertEquals("The oldest tree in Europe: the short version.", text(list, 0, R.id.caption));
        assertTrue(text(list, 0, R.id.social_stats).endsWith(" · 1 like · 2 comments"));
        assertEquals(View.VISIBLE, ((SocialCardLikeView) list.getChildAt(0).findViewById(R.id.social_card_like_view)).facePileView.getVisibility());
        assertEquals("Ben Critic: Older than most cathedrals. Amazing.", text(list, 1, R.id.author_displayname) + ": " + text(list, 1, R.id.comment_body));
        assertEquals("Ada Reader: Adding it to my walking list.", text(list, 2, R.id.author_displayname) + ": " + text(list, 2, R.id.comment_body));
    }

    @Test
    public void statsLeaveOutZeroCounts() {
        HeaderHolderGlobal header = (HeaderHolderGlobal) list.getChildViewHolder(list.getChildAt(0));
        FeedItem item = new FeedItem("post");
        item.dateCreated = System.currentTimeMillis() / 1000;
        item.commentary = new CommentaryResult$Item();
        int[][] counts = {{3, 0, 1}, {0, 1, 0}};
        String[] expected = {"now · 3 likes · 1 comment", "now · 1 share"};
        for (int i = 0; i < counts.length; i++) {
            item.commentary.likeCount = counts[i][0];
            item.commentary.shareCount = counts[i][1];
            item.commentary.commentCount = counts[i][2];
            header.bindItem(section, item, null, "");
            assertEquals(expected[i], header.socialStatsView.getText().toString());
        }
    }
}
