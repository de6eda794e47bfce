/*
 * Drives AccountHelper's token and email sign-ins and checks what each one reports to the listener
 * and leaves as FlipboardManager.instance.user. The test class is itself the listener: both
 * callbacks write one string to result. run clears result, starts a sign-in and idles until a
 * callback has set it, so each run returns that sign-in's outcome.
 */
package flipboard.util;

import android.os.Looper;
import flipboard.ServerTest;
import flipboard.service.FlipboardManager;
import flipboard.service.User;
import org.junit.Test;

import static org.junit.Assert.*;

public class AccountHelperTest extends ServerTest implements AccountHelper$LoginResultListener {
    String result;

    @Override
    public void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser) {
        // A callback off the main looper gets a suffix, so it fails the equality assertions.
        result = method + " " + isExistingUser + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main thread");
    }

    @Override
    public void onLoginError(String message) {
        result = "error: " + message;
    }

    String run(Runnable signIn) throws InterruptedException {
        result = null;
        signIn.run();
        idleUntil(() -> result != null);
        return result;
    }

    @Test
    public void signInWithToken() throws Exception {
        assertEquals("facebook true", run(() -> AccountHelper.signInWithToken("facebook", "fb-ada", true, this)));
        User ada = FlipboardManager.instance.user;
        assertEquals("Ada Reader", ada.getAccount("flipboard").userInfo.screenname);
        assertEquals("topic/space", ada.getSections().get(0).getSectionId());

        // An unknown Facebook token fails and leaves the same user object signed in.
        assertEquals("error: No account for this facebook sign-in", run(() -> AccountHelper.signInWithToken("facebook", "fb-new", true, this)));
        assertSame(ada, FlipboardManager.instance.user);

        // The listener names the method google for the googleplus service; false means the user is
        // not an existing one.
        assertEquals("google false", run(() -> AccountHelper.signInWithTokenAndUrl("googleplus", "g-new", "https://accounts.example.com", false, this)));
        assertTrue(FlipboardManager.instance.user.hasAccount("googleplus"));
    }

    @Test
    public void signInWithEmail() throws Exception {
        assertEquals("flipboard true", run(() -> AccountHelper.signInWithEmail("ben@example.com", "critic2", null, this)));
        assertEquals("Ben Critic", FlipboardManager.instance.user.getAccount("flipboard").userInfo.screenname);
        assertEquals("error: Wrong password", run(() -> AccountHelper.signInWithEmail("ada@example.com", "critic2", null, this)));
        // A name with an unknown email signs up a new user, hence false.
        assertEquals("flipboard false", run(() -> AccountHelper.signInWithEmail("cy@example.com", "pw3", "Cy New", this)));
        assertEquals("Cy New", FlipboardManager.instance.user.getAccount("flipboard").userInfo.screenname);
        assertEquals("error: An email and a password are needed to sign up", run(() -> AccountHelper.signInWithEmail("", "", "", this)));
    }
}
