/*
 * Tests ItemActionBar against the ServerTest server in two ways: with a signed-in user on a real
 * section page, and with bars bound directly to hand-built items. The tests cover the counts text,
 * liking and its failure toast, the share and tap intents, which views bind shows or hides, how
 * many faces the face pile shows, rebinding while attached, and the simple-curation long press
 * with its snackbar. Several tests change static state: useFacePile and the use_simple_curation
 * preference. Only useFacePile is restored after each test.
 */
package flipboard.gui.section;

import android.content.Intent;
import android.support.design.R;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import flipboard.ServerTest;
import flipboard.activities.FlipboardActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.SocialCardActivity;
import flipboard.model.Commentary;
import flipboard.model.CommentaryResult$Item;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ActivityUtil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ItemActionBarTest extends ServerTest {
    /**
     * Built fresh in setUp after sign-in; it is the context for every bar made by bar() and the
     * content holder for tests that attach one.
     */
    FlipboardActivity activity;

    @Before
    public void setUp() throws Exception {
        // Sign-in comes first, so every server request these tests make runs as a signed-in user.
        signIn("ada@example.com", "reader1");
        activity = Robolectric.buildActivity(FlipboardActivity.class).setup().get();
    }

    @After
    public void reset() {
        // bindShowsOnlyWhatTheItemAllows turns the static flag off, and without this reset the
        // change would leak into later tests.
        ItemActionBar.useFacePile = true;
    }

    /**
     * Depth-first search for the bar whose bound item has id bio2. It returns null until the
     * section page has bound such a bar.
     */
    static ItemActionBar find(View v) {
        if (v instanceof ItemActionBar && ((ItemActionBar) v).feedItem != null && "bio2".equals(((ItemActionBar) v).feedItem.id)) {
            return (ItemActionBar) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (find(((ViewGroup) v).getChildAt(i)) != null) return find(((ViewGroup) v).getChildAt(i));
        }
        return null;
    }

    @Test
    public void sectionPageShowsCountsAndLikeUpdatesThem() throws Exception {
        ActivityUtil.openSection(activity, "topic/biology", "Biology", "test");
        // openSection only starts an intent; the section page is built from that captured intent.
        SectionActivity page = Robolectric.buildActivity(SectionActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        View root = page.getWindow().getDecorView();
        // The wait covers both the bar and its item's commentary, because the counts text is empty
        // until commentary arrives.
        idleUntil(() -> find(root) != null && find(root).feedItem.commentary != null);
        ItemActionBar bar = find(root);
        assertEquals("2 comments", bar.socialTextView.getText().toString());
        assertEquals("1 like", bar.activityTextView.getText().toString());
        assertFalse(bar.likeButton.isChecked());
        // A like goes through the server, so the checked state and the count ("1 like" becoming "2
        // likes") update only after the main thread idles.
        bar.likeButton.performClick();
        idleUntil(() -> bar.likeButton.isChecked());
        assertEquals("2 likes", bar.activityTextView.getText().toString());
        bar.shareButton.performClick();
        // Share starts an intent that wraps the real share intent in EXTRA_INTENT; the wrapped
        // intent carries the item's sourceURL as its text.
        Intent share = shadowOf(page).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("https://news.example.com/bio2", share.getStringExtra(Intent.EXTRA_TEXT));
        // A tap on the bar itself, rather than on a button, opens SocialCardActivity.
        bar.performClick();
        assertEquals(SocialCardActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * The section's meta.service decides whether the counts come from the server totals or from
     * the listed commentary entries.
     */
    ItemActionBar bar(FeedItem item, String sectionService) {
        ItemActionBar bar = new ItemActionBar(activity);
        Section section = new Section("topic/biology", "Biology", "flipboard", null, false);
        section.meta.service = sectionService;
        bar.bind(section, item);
        return bar;
    }

    /**
     * Every capability starts on. Each commentary entry gets the given type and the same user id
     * u1, so tests can switch single features off.
     */
    static FeedItem item(String service, String... commentary) {
        FeedItem item = new FeedItem("post");
        item.id = "bio2";
        item.service = service;
        item.sourceURL = "https://news.example.com/bio2";
        item.canShareLink = item.canLike = item.canReply = true;
        item.commentary = new CommentaryResult$Item();
        item.commentary.commentary = new ArrayList<>();
        for (String type : commentary) {
            Commentary c = new Commentary();
            c.type = type;
            c.userid = "u1";
            item.commentary.commentary.add(c);
        }
        return item;
    }

    /**
     * Encodes visibility as one letter per view: V for VISIBLE, G for anything else, INVISIBLE
     * included.
     */
    static String vis(View... views) {
        StringBuilder sb = new StringBuilder();
        for (View v : views) sb.append(v.getVisibility() == View.VISIBLE ? 'V' : 'G');
        return sb.toString();
    }

    @Test
    public void bindShowsOnlyWhatTheItemAllows() {
        // Without a sourceURL, link sharing, or the item's own service, everything but the social
        // text and the face pile is hidden.
        FeedItem rss = item("rss");
        rss.sourceURL = null;
        rss.canShareLink = false;
        ItemActionBar b = bar(rss, "flipboard");
        // like, share, flip, comment text, comment icon, social text, face pile
        assertEquals("GGGGGVV", vis(b.likeButton, b.shareButton, b.flipButton, b.commentTextView, b.commentIconView, b.socialTextView, b.overlappingFacePileView));
        // With the face pile off and like and reply disallowed, the like button, social text and
        // pile are hidden; share, flip and both comment views stay.
        ItemActionBar.useFacePile = false;
        FeedItem mute = item("flipboard");
        mute.canLike = mute.canReply = false;
        b = bar(mute, "flipboard");
        assertEquals("GVVVVGG", vis(b.likeButton, b.shareButton, b.flipButton, b.commentTextView, b.commentIconView, b.socialTextView, b.overlappingFacePileView));
        ItemActionBar.useFacePile = true;
        // Simple curation keeps only the like button, which gains a long-press action. Share, flip
        // and the activity text are hidden.
        FlipboardManager.instance.prefs.edit().putBoolean("use_simple_curation", true).commit();
        b = bar(item("flipboard"), "flipboard");
        assertEquals("VGGG", vis(b.likeButton, b.shareButton, b.flipButton, b.activityTextView));
        assertTrue(b.likeButton.isLongClickable());
    }

    /**
     * Measures at an exact width of 1000 with unspecified height so the face pile lays out its
     * children, then counts the visible ones.
     */
    static int faces(ItemActionBar bar) {
        bar.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        ViewGroup pile = bar.overlappingFacePileView;
        int n = 0;
        for (int i = 0; i < pile.getChildCount(); i++) n += pile.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        return n;
    }

    @Test
    public void commentaryTextFollowsCounts() {
        // The entries are three likes, one comment and one share. The server totals are set to two
        // likes and one share.
        FeedItem item = item("flipboard", "like", "comment", "like", "share", "like");
        item.commentary.likeCount = 2;
        item.commentary.shareCount = 1;
        ItemActionBar totals = bar(item, "flipboard");
        // In a flipboard section the totals win; with no comment count set, the social text
        // prompts for a comment instead.
        assertEquals("2 likes · 1 share", totals.activityTextView.getText().toString());
        assertEquals("Add a comment", totals.socialTextView.getText().toString());
        assertEquals(3, faces(totals));
        // Outside flipboard sections only the listed entries count.
        ItemActionBar listed = bar(item, "rss");
        assertEquals("3 likes · 1 share", listed.activityTextView.getText().toString());
        assertEquals("1 comment", listed.socialTextView.getText().toString());
        ItemActionBar none = bar(item("flipboard"), "flipboard");
        assertEquals(View.GONE, none.activityTextView.getVisibility());
        assertEquals(1, faces(none)); // the user's own face stands in
        FlipboardManager.instance.prefs.edit().putBoolean("use_simple_curation", true).commit();
        item.commentary.commentCount = 4;
        // With simple curation the social text switches to flips and comments; commentCount 4
        // gives "4 comments".
        assertEquals("3 flips · 4 comments", bar(item, "flipboard").socialTextView.getText().toString());
    }

    @Test
    public void barBoundAgainWhileShownFollowsTheNewItem() {
        FeedItem old = item("flipboard");
        ItemActionBar b = bar(old, "flipboard");
        activity.setContentView(b);
        assertEquals(View.GONE, b.activityTextView.getVisibility());
        FeedItem liked = item("flipboard");
        b.bind(b.section, liked);
        CommentaryResult$Item commentary = new CommentaryResult$Item();
        commentary.likeCount = 1;
        liked.setCommentary(commentary);
        assertEquals(View.VISIBLE, b.activityTextView.getVisibility());
        assertEquals("1 like", b.activityTextView.getText().toString());
        old.setCommentary(new CommentaryResult$Item());
        assertEquals(View.VISIBLE, b.activityTextView.getVisibility());
    }

    @Test
    public void failedLikeShowsToast() throws Exception {
        FeedItem item = item("flipboard");
        // The id gone makes the like request fail on the server side.
        item.id = "gone";
        ItemActionBar b = bar(item, "flipboard");
        activity.setContentView(b); // a click on a detached view would leave ButterKnife's debounce off
        b.likeButton.performClick();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Something went wrong. Please try again.", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        // The failed like is undone, so the button ends unchecked.
        assertFalse(b.likeButton.isChecked());
    }

    @Test
    public void snackbarFlipsOrOpensCaptionEditor() throws Exception {
        FlipboardManager.instance.prefs.edit().putBoolean("use_simple_curation", true).commit();
        ItemActionBar b = bar(item("flipboard", "like"), "flipboard");
        activity.setContentView(b);
        // The first long press flips the item straight into the user's magazine. The five-second
        // idle lets that step finish.
        b.likeButton.performLongClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Section magazine = new Section("mag/ada", null, "flipboard", null, false);
        // Polls by refetching the magazine until an item appears; the loop also ends if fetchNew
        // returns null.
        idleUntil(() -> !magazine.items.isEmpty() || magazine.fetchNew(true) == null);
        // The direct flip adds no caption, so the item's text is empty.
        assertEquals("", magazine.items.get(0).text);
        // A second long press shows a snackbar whose action opens the caption editor.
        b.likeButton.performLongClick();
        ShadowLooper.idleMainLooper();
        // R here is the design library's R, so snackbar_action is the Snackbar's own action
        // button.
        activity.findViewById(R.id.snackbar_action).performClick();
        Intent caption = shadowOf(activity).getNextStartedActivity();
        // A single comparison checks three extras at once: target magazine, section id and item
        // id.
        assertEquals("mag/ada topic/biology bio2", caption.getStringExtra("magazine_target") + " " + caption.getStringExtra("sid") + " " + caption.getStringExtra("item_id"));
        // The design library's SnackbarManager is static: let the action's dismissal finish so no later test inherits it.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
