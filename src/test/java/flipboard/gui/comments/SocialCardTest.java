/*
 * Tests SocialCardActivity's comment list for item bio2. Setup installs a process-wide
 * ResponseCache that counts lookups for Ben's picture, signs in, and fetches the biology section.
 * It then opens the social card through SocialHelper from a plain FlipboardActivity and starts the
 * intent that call produced. Finally it waits for three rows: the header, Ben's comment and Ada's
 * comment. The cache is removed after each test.
 */
package flipboard.gui.comments;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import flipboard.ServerTest;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.app.R;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.SocialHelper;

import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SocialCardTest extends ServerTest {
    RecyclerView list;
    Section section;

    /**
     * Atomic because cache lookups may be made off the main thread, where image requests run.
     */
    final AtomicInteger benPictureRequests = new AtomicInteger();
    SocialCardActivity screen;

    @Before
    public void openComments() throws Exception {
        // Returning null from get makes every lookup through ResponseCache a miss, and the counter
        // is incremented before returning.
        ResponseCache.setDefault(new ResponseCache() { // counts the requests for Ben's picture; caches nothing
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                if (uri.getPath().startsWith("/img/ben-")) benPictureRequests.incrementAndGet();
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) {
                return null;
            }
        });
        signIn("ada@example.com", "reader1");
        section = new Section("topic/biology", "Biology", "flipboard", null, false);
        FlipboardManager.instance.user.addSection(section);
        section.fetchNew(false);
        idleUntil(() -> !section.items.isEmpty());
        FlipboardActivity from = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
        SocialHelper.openSocialCard(section.findItem("bio2"), section, from, "test");
        // Starts the activity that SocialHelper asked the launching activity to start, with the
        // same intent.
        screen = Robolectric.buildActivity(SocialCardActivity.class, shadowOf(from).getNextStartedActivity()).setup().get();
        // The list is the first child of the activity's content.
        list = (RecyclerView) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
        idleUntil(() -> list.getChildCount() == 3);
    }

    @After
    public void dropCounter() {
        // Clears the process-wide default so that no later test is counted or affected.
        ResponseCache.setDefault(null);
    }

    static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void showsHeaderAndComments() {
        assertEquals("Green Weekly\nThe oldest tree in Europe", text(list, 0, R.id.title));
        assertEquals("The oldest tree in Europe: the short version.", text(list, 0, R.id.caption));
        // Only the ending is compared, because the stats begin with a relative time.
        assertTrue(text(list, 0, R.id.social_stats).endsWith(" · 1 like · 2 comments"));
        // The item has a like, so the face pile is shown.
        assertEquals(View.VISIBLE, ((SocialCardLikeView) list.getChildAt(0).findViewById(R.id.social_card_like_view)).facePileView.getVisibility());
        assertEquals("Ben Critic: Older than most cathedrals. Amazing.", text(list, 1, R.id.author_displayname) + ": " + text(list, 1, R.id.comment_body));
        assertEquals("Ada Reader: Adding it to my walking list. More walks in World.", text(list, 2, R.id.author_displayname) + ": " + text(list, 2, R.id.comment_body));
    }

    @Test
    public void statsLeaveOutZeroCounts() {
        HeaderHolderGlobal header = (HeaderHolderGlobal) list.getChildViewHolder(list.getChildAt(0));
        FeedItem item = new FeedItem("post");
        // dateCreated is in seconds; the current time renders as "now".
        item.dateCreated = System.currentTimeMillis() / 1000;
        item.commentary = new CommentaryResult$Item();
        // Each row holds likes, shares and comments. {3, 0, 1} gives "3 likes · 1 comment",
        // leaving out the zero shares, and {0, 1, 0} gives just "1 share", with singular forms for
        // one.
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

    static int pictureWidth(ImageView view) {
        // Returns 0 while no picture has been set.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void facePileShowsEachPictureFetchedOnce() throws Exception {
        OverlappingFacePileView pile = ((SocialCardLikeView) list.getChildAt(0).findViewById(R.id.social_card_like_view)).facePileView;
        ImageView ben = (ImageView) pile.getChildAt(0);
        idleUntil(() -> pictureWidth(ben) == 64); // the server's picture
        for (int i = 0; i < 3; i++) {
            // Measuring the pile repeatedly must reuse the loaded picture, not request it again.
            pile.measure(View.MeasureSpec.makeMeasureSpec(pile.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        }
        Thread.sleep(200); // time for any new request to be made
        ShadowLooper.idleMainLooper();
        assertEquals(64, pictureWidth(ben));
        assertEquals(2, benPictureRequests.get()); // the face pile's and his comment row's
    }

    @Test
    public void tappingACommentsSectionLinkOpensThatSection() {
        TextView body = list.getChildAt(2).findViewById(R.id.comment_body);
        assertTrue(body.getMovementMethod() instanceof LinkMovementMethod); // touches reach the link
        Spanned text = (Spanned) body.getText();
        // The first clickable span in the comment body is its section link.
        ClickableSpan link = text.getSpans(0, text.length(), ClickableSpan.class)[0];
        // The link covers exactly the word "World".
        assertEquals("World", text.subSequence(text.getSpanStart(link), text.getSpanEnd(link)).toString());
        link.onClick(body);
        Intent open = shadowOf(screen).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), open.getComponent().getClassName());
        // Tapping it opens SectionActivity for topic/world.
        assertEquals("topic/world", open.getStringExtra("sid"));
    }
}
