/*
 * Tests CaptionAddActivity, which flips item bio2 of the biology section into a target magazine
 * with the caption the user typed. Setup signs in, adds the section to the user and waits for its
 * items, because the activity names the section and item only through its sid and item_id extras.
 * The magazine() helper reads the result back by fetching mag/ada through a new Section.
 */
package flipboard.activities;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;

import flipboard.ServerTest;
import flipboard.app.R;
import flipboard.model.FeedItem;
import flipboard.service.FlipboardManager;
import flipboard.service.Section;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class CaptionAddActivityTest extends ServerTest {
    @Before
    public void setUp() throws Exception {
        signIn("ada@example.com", "reader1");
        Section biology = new Section("topic/biology", "Biology", "flipboard", null, false);
        // The sid extra refers to this section, so it is added to the user and fetched before any
        // activity opens.
        FlipboardManager.instance.user.addSection(biology);
        biology.fetchNew(false);
        idleUntil(() -> !biology.items.isEmpty());
    }

    static ActivityController<CaptionAddActivity> open(String magazine) {
        return Robolectric.buildActivity(CaptionAddActivity.class, new Intent()
                .putExtra("magazine_target", magazine).putExtra("sid", "topic/biology").putExtra("item_id", "bio2")).setup();
    }

    static List<FeedItem> magazine() throws InterruptedException {
        Section magazine = new Section("mag/ada", null, "flipboard", null, false);
        // While the magazine is still empty, each check calls fetchNew(true) again. Waiting also
        // ends as soon as that call returns null.
        idleUntil(() -> !magazine.items.isEmpty() || magazine.fetchNew(true) == null);
        return magazine.items;
    }

    @Test
    public void postFlipsItemWithCaption() throws Exception {
        CaptionAddActivity activity = open("mag/ada").get();
        // Lets the activity finish the work it posted during setup before the caption is typed.
        ShadowLooper.idleMainLooper();
        ((EditText) activity.findViewById(R.id.caption_edit)).setText("Worth a walk");
        activity.findViewById(R.id.caption_post_button).performClick();
        List<FeedItem> items = magazine();
        // The newest flip comes first, and its title and text must be the item's title and the
        // typed caption.
        assertEquals("The oldest tree in Europe: Worth a walk", items.get(0).title + ": " + items.get(0).text);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closingWithoutPostFlipsWithEmptyCaption() throws Exception {
        // An unknown magazine makes the activity finish during setup, and closing it must not flip
        // anything.
        ActivityController<CaptionAddActivity> unknown = open("mag/nobody");
        assertTrue(unknown.get().isFinishing());
        unknown.pause().stop().destroy(); // nothing to flip
        // Closing a valid activity without tapping post still flips the item, with an empty
        // caption, as the assertion below reads back.
        open("mag/ada").pause().stop().destroy();
        assertEquals("", magazine().get(0).text);
    }
}
