/*
 * Drives item actions on a live SectionActivity backed by the test server. The actions are: tap to
 * open the detail, long press for an options sheet whose debug entry opens the JSON explorer,
 * share through the masthead menu, and pick a subsection. Every test starts with openAndWait,
 * which signs in, opens the section, and waits for the expected page count and for an item view on
 * the current page. The open, flipView, itemView, groups and find helpers come from
 * SectionViewTest.
 */
package flipboard.gui.section;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ListView;

import com.flipboard.bottomsheet.BottomSheetLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import flipboard.ServerTest;
import flipboard.activities.DetailActivity;
import flipboard.activities.JsonExplorerActivity;
import flipboard.activities.SectionActivity;
import flipboard.activities.SubsectionActivity;
import flipboard.app.R;
import flipboard.flip.FlipView;
import flipboard.service.FlipboardManager;

import static flipboard.gui.section.SectionViewTest.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class SectionItemActionsTest extends ServerTest {
    /**
     * pages must match the presenter's group count exactly; the wait succeeds only at that count,
     * not at a larger one.
     */
    static SectionActivity openAndWait(String sectionId, int pages) throws Exception {
        signIn("ada@example.com", "reader1");
        SectionActivity activity = open(sectionId);
        idleUntil(() -> groups(activity).size() == pages && itemView(flipView(activity)) != null);
        return activity;
    }

    @Test
    public void tapOpensTheDetailWithTheItemAndOnRequestTheSectionsItemIds() throws Exception {
        SectionActivity activity = openAndWait("topic/space", 4);
        // Phone pages hold one item, so page 1 shows the section's second item, space2.
        flipView(activity).setCurrentItem(1, false);
        itemView(flipView(activity)).performClick();
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(DetailActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(SectionViewConstantsKt.itemDetailRequestCode, started.requestCode);
        assertEquals("space2", started.intent.getStringExtra("item_id"));
        assertEquals("topic/space", started.intent.getStringExtra("sid"));
        // Moving to page 1 makes pages_since_last_ad 1.
        assertEquals(1, started.intent.getIntExtra("pages_since_last_ad", -1));
        // Item ids are sent only when detail_to_detail_on_phone is set. They then come in page
        // order, with the children of the group item in place of the group.
        assertNull(started.intent.getStringArrayExtra("extra_item_ids"));
        FlipboardManager.instance.prefs.edit().putBoolean("detail_to_detail_on_phone", true).commit();
        itemView(flipView(activity)).performClick();
        assertArrayEquals(new String[]{"space1", "space2", "mars1", "mars2"},
                shadowOf(activity).getNextStartedActivity().getStringArrayExtra("extra_item_ids"));
    }

    @Test
    public void longPressShowsOptionsWhoseDebugEntryOpensTheJsonExplorer() throws Exception {
        // The flag is set before the section opens, so the options sheet includes the Debug entry.
        FlipboardManager.instance.debugMenuEnabled = true;
        SectionActivity activity = openAndWait("topic/space", 4);
        assertTrue(itemView(flipView(activity)).performLongClick());
        BottomSheetLayout sheet = activity.getBottomSheetLayout();
        assertTrue(sheet.isSheetShowing());
        // Debug opens a second level of entries, and JSON Explorer is among them.
        find(sheet, "Debug").performClick();
        find(sheet, "JSON Explorer").performClick();
        Intent json = shadowOf(activity).getNextStartedActivity();
        assertEquals(JsonExplorerActivity.class.getName(), json.getComponent().getClassName());
        Activity explorer = Robolectric.buildActivity(JsonExplorerActivity.class, json).setup().get();
        // The explorer shows the current item's JSON, so the first page's id appears in its text.
        assertNotNull(find(explorer.getWindow().getDecorView(), "\"id\": \"space1\""));
    }

    @Test
    public void shareMenuSharesTheShortUrlFromTheServer() throws Exception {
        SectionActivity activity = openAndWait("topic/space", 4);
        // Registers a fake text/plain ACTION_SEND target so the share sheet has a Chat entry to
        // pick.
        ResolveInfo target = new ResolveInfo();
        target.activityInfo = new ActivityInfo();
        target.activityInfo.packageName = "com.example.chat";
        target.activityInfo.name = "Chat";
        target.nonLocalizedLabel = "Chat";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), target);
        // The masthead toolbar belongs to the current page, so it is looked up from the flip
        // view's current view.
        Toolbar masthead = flipView(activity).getCurrentView().findViewById(R.id.list_masthead_container);
        masthead.getMenu().performIdentifierAction(R.id.menu_flap, 0);
        // Share entries appear asynchronously, after the short link request.
        idleUntil(() -> find(activity.getBottomSheetLayout(), "Chat") != null);
        find(activity.getBottomSheetLayout(), "Chat").performClick();
        // Trailing digits are stripped from the shared text, so only the short-link prefix on the
        // test server's port is compared.
        assertEquals("http://127.0.0.1:" + server.port() + "/s/",
                shadowOf(activity).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).replaceAll("[0-9]+$", ""));
    }

    @Test
    public void subsectionPickedFromTheMastheadOpensThatSection() throws Exception {
        SectionActivity activity = openAndWait("vertical/science", 6);
        FlipView flip = flipView(activity);
        flip.getCurrentView().findViewById(R.id.list_masthead_container).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        // visible() attaches the picker's window so its list can take a click.
        Activity subsections = Robolectric.buildActivity(SubsectionActivity.class, pick).setup().visible().get();
        ListView list = (ListView) ((ViewGroup) subsections.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(1);
        // The picker's result is handed back to the section page by hand, as the system would do.
        shadowOf(activity).receiveResult(pick, shadowOf(subsections).getResultCode(), shadowOf(subsections).getResultIntent());
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SectionActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("topic/biology", opened.getStringExtra("sid"));
        // Picking the section that is already open starts nothing.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("sid", "vertical/science"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
