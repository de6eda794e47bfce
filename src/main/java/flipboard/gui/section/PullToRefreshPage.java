/*
 * Shows one of two fixed prompts; setWillRefresh switches between them, and the caller decides
 * whether a release should refresh.
 */
package flipboard.gui.section;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** Shown while pulling down on the first page; tells whether releasing will refresh. */
public class PullToRefreshPage extends TextView {
    public PullToRefreshPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWillRefresh(boolean willRefresh) {
        setText(willRefresh ? "Release to refresh" : "Pull down to refresh");
    }
}
