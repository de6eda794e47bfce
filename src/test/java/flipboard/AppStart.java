/*
 * A single Robolectric test that boots the app against a local FlapServer and follows
 * LaunchActivity's first started intent into a real screen. The server's address goes in through
 * the flap_base_url system property, so it is set before LaunchActivity is built. The finally
 * block stops the server even when a step fails.
 */
package flipboard;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

import flapserver.FlapServer;
import flipboard.activities.LaunchActivity;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host: the API server stand-in on a free loopback port, then LaunchActivity, then the screen it
 * opens, whose visible texts are printed and whose picture is saved to target/start.png.
 * Run with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port; server.port() reports the one actually bound.
        FlapServer server = FlapServer.start(0);
        System.setProperty("flap_base_url", "http://127.0.0.1:" + server.port());
        try {
            Activity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
            // Robolectric only records the started intent, so the next screen is built by hand
            // from that intent's class name and the intent itself.
            Intent next = shadowOf(launch).getNextStartedActivity();
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(next.getComponent().getClassName()), next)
                    .setup().visible().get();
            // Runs posted main-thread work so the screen settles before it is read.
            ShadowLooper.idleMainLooper();
            System.out.println("Screen: " + screen.getClass().getName());
            printTexts(screen.getWindow().getDecorView());
            View root = screen.getWindow().getDecorView();
            // An unlaid-out view measures 0, and createBitmap rejects a zero side, so each side is
            // at least 1.
            Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/start.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            server.stop();
        }
    }

    private static void printTexts(View view) {
        // A hidden view is skipped with its whole subtree, and empty texts are not printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
