/*
 * Tests BriefingProfileShim, an activity that finishes at once and forwards to another screen. The
 * target depends on the page_type extra and on whether a user is signed in.
 */
package flipboard.activities;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;

import flipboard.ServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class BriefingProfileShimTest extends ServerTest {
    /**
     * Builds the shim with the given page type, checks that it finished during setup, and returns
     * the intent it started.
     */
    static Intent route(int pageType) {
        Activity shim = Robolectric.buildActivity(BriefingProfileShim.class, new Intent().putExtra("page_type", pageType)).setup().get();
        assertTrue(shim.isFinishing());
        return shadowOf(shim).getNextStartedActivity();
    }

    @Test
    public void routesByAccountAndPageType() throws Exception {
        // While signed out, page type 1 leads to account selection. It is flagged as coming from
        // the briefing, with login-only turned off.
        Intent login = route(1);
        assertEquals(AccountSelectionActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(login.getBooleanExtra("extra_login_only", true));
        assertTrue(login.getBooleanExtra("extra_initialized_from_briefing", false));

        signIn("ada@example.com", "reader1");
        // Once signed in, page type 0 opens the profile. Page type 1 opens a generic fragment page
        // with type 2 and the title "Magazines & Topics".
        assertEquals(ProfileActivity.class.getName(), route(0).getComponent().getClassName());
        Intent page = route(1);
        assertEquals(GenericFragmentActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(2, page.getIntExtra("page_type", 0));
        assertEquals("Magazines & Topics", page.getStringExtra("title"));
    }
}
