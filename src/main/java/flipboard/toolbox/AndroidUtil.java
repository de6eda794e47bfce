/*
 * Stateless static helpers for view geometry, for walking a Context to its Activity, for
 * visibility updates and for the screen height.
 */
package flipboard.toolbox;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.View;

/**
 * Small static View and Context helpers.
 */
public class AndroidUtil {

    /** The view's bounds in the coordinates of ancestor. */
    public static Rect getRelativeRect(View view, View ancestor) {
        int[] viewPos = new int[2];
        int[] ancestorPos = new int[2];
        view.getLocationInWindow(viewPos);
        ancestor.getLocationInWindow(ancestorPos);
        // Both positions are window coordinates, so the subtraction cancels the window offset;
        // e.g. a view at (120, 300) and an ancestor at (20, 100) give a rect starting at (100,
        // 200).
        int left = viewPos[0] - ancestorPos[0];
        int top = viewPos[1] - ancestorPos[1];
        return new Rect(left, top, left + view.getWidth(), top + view.getHeight());
    }

    /** The Activity behind a context, unwrapping ContextWrappers; null if there is none. */
    public static Activity getActivity(Context context) {
        // Stops at the first Activity, or at a context that is not a wrapper, such as an
        // application context, which yields null.
        while (!(context instanceof Activity) && context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        return context instanceof Activity ? (Activity) context : null;
    }

    public static void setVisibility(View view, int visibility) {
        // setVisibility is called only when the value changes, and a null view is ignored.
        if (view != null && view.getVisibility() != visibility) {
            view.setVisibility(visibility);
        }
    }

    public static int getScreenHeight() {
        // Read from the system resources rather than from any Context, so the height is that of
        // the display in pixels.
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }
}
