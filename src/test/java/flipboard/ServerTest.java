/*
 * Each test gets this setup in order: a class-loading warm-up, a reset of ButterKnife's shared
 * debounce flag, then a new FlapServer on a free port whose address goes into flap_base_url.
 * @After stops the server. idleUntil and signIn let subclasses wait for background work that posts
 * its results to the main looper.
 */
package flipboard;

import android.widget.ProgressBar;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import butterknife.internal.DebouncingOnClickListener;
import flapserver.FlapServer;
import flipboard.service.FlipboardManager;
import flipboard.util.AccountHelper;
import flipboard.util.AccountHelper$LoginResultListener;
import flipboard.util.AccountHelper$SignInMethod;

/** Base of the tests that talk to the API server stand-in: a fresh server (fresh data) on a free loopback port per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTest {
    protected FlapServer server;

    @Before
    public void startServer() throws Exception {
        // AppCompat's TintResources load drawable classes through the system class loader, which under Robolectric
        // holds the uninstrumented framework; inflating once through the app's resources caches the right class.
        new ProgressBar(RuntimeEnvironment.getApplication());
        // A click in an earlier test whose re-enabling post was dropped with its looper would swallow later taps.
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, so the target object is null; true lets the next click through.
        enabled.set(null, true);
        server = FlapServer.start(0);
        // Set on every test so that it points at this test's port.
        System.setProperty("flap_base_url", "http://127.0.0.1:" + server.port());
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background work posts back to it), at most about 10 seconds. */
    public static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // 500 passes with a 20 ms sleep make about 10 s. On timeout it returns without failing,
        // leaving the caller's assertions to catch it.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // One more pass so that work posted by the last step also runs.
        ShadowLooper.idleMainLooper();
    }

    /** Signs in through the app's own AccountHelper, as the email screen does. */
    public static void signIn(String email, String password) throws InterruptedException {
        // An array, so the anonymous listener can set it.
        final boolean[] done = new boolean[1];
        AccountHelper.signInWithEmail(email, password, null, new AccountHelper$LoginResultListener() {
            @Override
            public void onLoginResult(AccountHelper$SignInMethod method, boolean isExistingUser) {
                done[0] = true;
            }

            @Override
            public void onLoginError(String message) {
                // Any login error fails the test.
                throw new AssertionError(message);
            }
        });
        idleUntil(() -> done[0]);
        // The stored account is checked as well, since the callback alone does not show that the
        // user was saved.
        if (!FlipboardManager.instance.user.hasAccount("flipboard")) throw new AssertionError("not signed in");
    }
}
