/*
 * Sets up the process on start. It stores itself in the static instance, constructs
 * FlipboardManager with the application, then loads the page templates into layouts. It also
 * answers device and build questions from the resources and application info.
 */
package flipboard.app;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import flipboard.gui.section.SectionPageTemplate;
import flipboard.service.FlipboardManager;
import java.util.List;

public class FlipboardApplication extends Application {
    public static FlipboardApplication instance;
    public static boolean disableSmartLock;
    public static boolean restrictedMode;
    /** Page templates for grouping items into pages. */
    public List<SectionPageTemplate> layouts;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        new FlipboardManager(this);
        layouts = SectionPageTemplate.load(this);
    }

    public boolean isTablet() {
        // The 600dp smallest-width threshold: a phone with a smallest width of 360dp is not a
        // tablet, and a device at 600dp or more is.
        return getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    public boolean isDebugBuild() {
        // Tests the debuggable bit that the manifest sets in the application flags.
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
