/*
 * Tests SectionActivity's paging over sections loaded from the test server. It also supplies the
 * helpers (open, flipView, groups, ids, itemView, find, drag) that the other tests in this package
 * import. The tests cover the loading page before data arrives, flipping by drag, tablet grouping,
 * fetching more near the end, the pull-to-refresh threshold, items never repeating across fetches,
 * and group items paged through their children. Some tests replace RxJava schedulers through
 * RxJavaHooks; resetHooks undoes this after every test.
 */
package flipboard.gui.section;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicInteger;

import flipboard.ServerTest;
import flipboard.activities.SectionActivity;
import flipboard.app.R;
import flipboard.flip.FlipView;
import flipboard.gui.section.item.PostItemView;
import flipboard.model.FeedItem;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;
import flipboard.util.ActivityUtil;
import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SectionViewTest extends ServerTest {
    /** Opens the section as ActivityUtil.openSection does. */
    static SectionActivity open(String sectionId) {
        // A plain Activity plays the caller. SectionActivity is then built from the intent
        // openSection started, and visible() attaches its window so touch and layout reach its
        // views.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityUtil.openSection(host, sectionId, null, "test");
        return Robolectric.buildActivity(SectionActivity.class, shadowOf(host).getNextStartedActivity()).setup().visible().get();
    }

    static FlipView flipView(Activity activity) {
        return activity.findViewById(R.id.section_view_pager);
    }

    static List<Group> groups(FragmentActivity activity) {
        // The groups come from the first fragment, which must be the SectionViewFragment; they are
        // the presenter's live list of pages.
        return ((SectionViewFragment) activity.getSupportFragmentManager().getFragments().get(0)).getPresenter().getGroups$flipboard_app();
    }

    /** The ids of the items on the pages, page by page. */
    static List<String> ids(FragmentActivity activity) {
        return groups(activity).stream().flatMap(group -> group.items.stream()).map(item -> item.id).collect(Collectors.toList());
    }

    /** The item view of the current page (phone pages hold one). */
    static PostItemView itemView(FlipView flip) {
        // Finds the action bar on the current page and returns its parent. The result is null
        // while there is no current view or while the page has no such bar, for example the
        // loading page.
        View bar = flip.getCurrentView() == null ? null : flip.getCurrentView().findViewById(R.id.article_engagement_action_bar_appearance);
        return bar == null ? null : (PostItemView) bar.getParent();
    }

    /**
     * Depth-first search that returns the first TextView whose text contains the string; a
     * substring match is enough.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    public static void drag(View view, float fromY, float toY) {
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP}) {
            // A synthetic gesture at x 10: DOWN at fromY, then two MOVEs and an UP at toY. Every
            // event has time 0.
            view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10, action == MotionEvent.ACTION_DOWN ? fromY : toY, 0));
        }
        // Idles a second so the flip animation and any follow-up work finish before assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @After
    public void resetHooks() {
        // Scheduler overrides are global and would otherwise leak into later tests.
        RxJavaHooks.reset();
    }

    @Test
    public void loadingPageGivesWayToItemPagesThenFlips() throws Exception {
        signIn("ada@example.com", "reader1");
        // Background work waits at the gate, so the loading page is seen first.
        CountDownLatch gate = new CountDownLatch(1);
        // Each IO task gets its own thread, which blocks on the gate before running.
        RxJavaHooks.setOnIOScheduler(s -> Schedulers.from(r -> new Thread(() -> {
            try {
                gate.await();
            } catch (InterruptedException ignored) {
            }
            r.run();
        }).start()));
        FlipView flip = flipView(open("topic/space"));
        assertTrue(flip.getCurrentView() instanceof LoadingPage);
        gate.countDown();
        idleUntil(() -> itemView(flip) != null);
        assertEquals("space1", itemView(flip).getItem().id);
        // Dragging up from 400 to 300 flips forward to page 1; dragging down from 100 to 300 flips
        // back.
        drag(flip, 400, 300);
        assertEquals(1, flip.getCurrentItem());
        assertEquals("space2", itemView(flip).getItem().id);
        drag(flip, 100, 300);
        assertEquals(0, flip.getCurrentItem());
    }

    @Test
    @Config(qualifiers = "sw600dp")
    public void tabletKeepsLoadingPageUntilThreeItemsMakeAPage() throws Exception {
        signIn("ada@example.com", "reader1");
        // An immediate computation scheduler makes grouping run synchronously, so the groups can
        // be checked right after the items arrive.
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        SectionActivity twoItems = open("topic/biology");
        Section biology = FlipboardManager.instance.user.getSection("topic/biology");
        // Commentary is fetched at fetch end, after which the pages made then are already posted.
        idleUntil(() -> biology.items.size() == 2 && biology.items.get(1).commentary != null);
        // Biology has only two items, fewer than the three a tablet page needs, so its only page
        // is still the loading page.
        assertEquals(Group.Type.LOADING, groups(twoItems).get(0).type);
        SectionActivity threeItems = open("topic/space");
        idleUntil(() -> groups(threeItems).get(0).type == Group.Type.NORMAL);
        assertEquals(2, groups(threeItems).get(0).items.size()); // space1, space2; "mars" is a group item
        // Only one page is made: the two posts, with no loading page left.
        assertEquals(1, groups(threeItems).size());
    }

    @Test
    public void fewerThanFivePagesLeftFetchesMore() throws Exception {
        signIn("ada@example.com", "reader1");
        SectionActivity activity = open("cover");
        Section cover = FlipboardManager.instance.user.getSection("cover");
        idleUntil(() -> groups(activity).size() == 6 && cover.canFetchMore());
        // On page 1 of 6, five pages remain, which is not fewer than five, so canFetchMore stays
        // true.
        flipView(activity).setCurrentItem(1, false);
        assertTrue(cover.canFetchMore());
        // On page 2, four pages remain, which starts a fetch; the cover then holds twelve items.
        flipView(activity).setCurrentItem(2, false);
        idleUntil(() -> groups(activity).size() > 6);
        assertEquals(12, cover.items.size());
    }

    @Test
    public void pullPastThresholdOnFirstPageRefreshes() throws Exception {
        signIn("ada@example.com", "reader1");
        SectionActivity activity = open("cover");
        Section cover = FlipboardManager.instance.user.getSection("cover");
        FlipView flip = flipView(activity);
        idleUntil(() -> groups(activity).size() == 6 && cover.canFetchMore());
        AtomicInteger fetches = new AtomicInteger();
        // Counts FETCH_STARTED events, so the test can tell whether a pull started a refresh.
        cover.eventBus.events(Section.SectionItemMessage.FETCH_STARTED).subscribe(e -> fetches.incrementAndGet());
        // A pull of 20% of the view's height stays below the refresh threshold and does not flip.
        drag(flip, 10, 10 + flip.getHeight() * 0.2f);
        idleUntil(cover::canFetchMore); // a fetch started by the pull would have announced itself by its end
        assertEquals(0, fetches.get());
        assertEquals(0, flip.getCurrentItem());
        // A pull of 30% starts exactly one refresh; after it the first page shows pod2.
        drag(flip, 10, 10 + flip.getHeight() * 0.3f);
        idleUntil(() -> fetches.get() == 1 && groups(activity).size() == 6 && cover.canFetchMore());
        assertEquals(1, fetches.get());
        assertEquals("pod2", itemView(flip).getItem().id);
    }

    @Test
    public void eachItemIsPagedOnceAcrossFetchesAGroupItemThroughItsChildren() throws Exception {
        signIn("ada@example.com", "reader1");
        RxJavaHooks.setOnComputationScheduler(s -> Schedulers.immediate());
        SectionActivity activity = open("cover");
        Section cover = FlipboardManager.instance.user.getSection("cover");
        for (String last : new String[]{"space2", "world2", "music2"}) { // the last item of each page; "mars" is on the second
            idleUntil(() -> ids(activity).contains(last));
            // Each fetch starts only after the previous batch's last item is paged, so the batches
            // never overlap.
            cover.fetchMore();
        }
        List<String> ids = ids(activity);
        // 14 distinct ids in a list of 14 means no item was paged twice.
        assertEquals(14, new HashSet<>(ids).size());
        assertEquals(14, ids.size());
        // The group item never gets a page of its own; only its children appear.
        assertTrue(ids.containsAll(Arrays.asList("mars1", "mars2")) && !ids.contains("mars"));
    }

    @Test
    public void aGroupItemFirstReplacesTheLoadingPage() throws Exception {
        signIn("ada@example.com", "reader1");
        FeedItem mars = new FeedItem("group");
        mars.id = "mars";
        // Puts a group item into the magazine through the server and blocks until done, so the
        // group is the magazine's first item.
        FlapClient.flip("mag/ada", new Section("topic/space", "Space", "flipboard", null, false), mars, "Moons").toBlocking().single();
        SectionActivity activity = open("mag/ada");
        idleUntil(() -> ids(activity).contains("mars2"));
        assertEquals(Arrays.asList("mars1", "mars2"), ids(activity));
        // Two pages and no loading page: the group's pages took the place of the loading page.
        assertEquals(2, groups(activity).size()); // no loading page left
    }
}
