/*
 * Contract for a pager that shows one page at a time and exposes its current position, its current
 * view and its size.
 */
package flipboard.flip;

import android.view.View;

/** A pager that shows one page at a time. */
public interface ViewPagerInterface {
    void setCurrentItem(int position, boolean animate);

    int getCurrentItem();

    View getCurrentView();

    int getWidth();

    int getHeight();
}
