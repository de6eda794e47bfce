/*
 * Keeps a SparseArray from adapter position to the object returned by instantiateItem, holding
 * only the pages within offscreenPageLimit of the current one. populate() is the single place that
 * creates, destroys and shows pages; setAdapter, the data observer, flipTo and
 * setOffscreenPageLimit all go through it. Touch handling takes over vertical drags past the touch
 * slop and shows the over-flip pages while a drag goes past either end. On release it either
 * reports the over-flip or flips one page when the drag covered more than 15% of the height.
 */
package flipboard.flip;

import android.content.Context;
import android.util.AttributeSet;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Shows one page of its adapter at a time. A vertical drag past a threshold moves to the next
 * (up) or previous (down) page; dragging down on the first page over-flips onto the start page.
 */
public class FlipView extends FrameLayout implements ViewPagerInterface {
    public interface OnPageChangeListener {
        void onPageChanged(int position);
    }

    public interface OnOverFlipListener {
        void onOverFlip(float progress);

        void onOverFlipReleased(float progress);
    }

    public interface OnFlipStateChangeListener {
        void onFlipStateChanged(FlipState state);
    }

    public enum FlipState { IDLE, ANIMATING }

    /**
     * Values are the adapter's page objects, not views; views are matched to them through
     * isViewFromObject.
     */
    private final SparseArray<Object> pages = new SparseArray<>();
    private final int touchSlop;
    private PagerAdapter adapter;
    private int current;
    /**
     * With 1, the previous and next pages stay alive alongside the current one.
     */
    private int offscreenPageLimit = 1;
    private float downY;
    private FlipState state = FlipState.IDLE;
    private View overFlipStartPage, overFlipEndPage;
    private OnOverFlipListener overFlipListener;
    private OnPageChangeListener pageChangeListener;
    private OnFlipStateChangeListener flipStateChangeListener;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            // Positions may now hold other pages, so every page is made again.
            clearPages();
            populate();
        }
    };

    public FlipView(Context context) {
        this(context, null);
    }

    public FlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setAdapter(PagerAdapter adapter) {
        // The old pages are destroyed through the old adapter before the field is replaced, since
        // clearPages uses this.adapter.
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
            clearPages();
        }
        this.adapter = adapter;
        // Every new adapter starts on its first page.
        current = 0;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
            populate();
        }
    }

    public void setFallbackBackgroundColor(int color) {
        setBackgroundColor(color);
    }

    public void setOffscreenPageLimit(int limit) {
        // Takes effect at once. Example: limit 2 at current 5 keeps pages 3 to 7.
        offscreenPageLimit = limit;
        populate();
    }

    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }

    public void setOnFlipStateChangeListener(OnFlipStateChangeListener listener) {
        flipStateChangeListener = listener;
    }

    public void setOverFlipStartPage(View page, OnOverFlipListener listener) {
        overFlipStartPage = addOverFlipPage(overFlipStartPage, page);
        overFlipListener = listener;
    }

    public void setOverFlipEndPage(View page) {
        overFlipEndPage = addOverFlipPage(overFlipEndPage, page);
    }

    private View addOverFlipPage(View old, View page) {
        // The previous over-flip view is swapped out. The new one starts GONE, and only touch
        // handling reveals it.
        removeView(old);
        page.setVisibility(GONE);
        addView(page);
        return page;
    }

    @Override
    public int getCurrentItem() {
        return current;
    }

    @Override
    public View getCurrentView() {
        Object page = pages.get(current);
        // Scans the children for the one the adapter ties to the current position's object.
        // Returns null when that position has no object or no child matches.
        for (int i = 0; page != null && i < getChildCount(); i++) {
            if (adapter.isViewFromObject(getChildAt(i), page)) {
                return getChildAt(i);
            }
        }
        return null;
    }

    @Override
    public void setCurrentItem(int position, boolean animate) {
        flipTo(position, animate);
    }

    /** Moves to a page; an animated move is ANIMATING while the page slides in, then IDLE. */
    public void flipTo(int position, boolean animate) {
        // With no adapter, the same position or an out-of-range one, nothing changes and no
        // listener is called.
        if (adapter == null || position == current || position < 0 || position >= adapter.getCount()) {
            return;
        }
        int direction = position > current ? 1 : -1;
        current = position;
        populate();
        if (animate) {
            setFlipState(FlipState.ANIMATING);
            View page = getCurrentView();
            // The new page starts a full height away: moving forward slides it up from below, and
            // moving back slides it down from above.
            page.setTranslationY(direction * getHeight());
            // The page stays ANIMATING for 300 ms, and the end action returns the state to IDLE.
            page.animate().translationY(0).setDuration(300).withEndAction(() -> setFlipState(FlipState.IDLE));
        }
        // The listener hears about the change at once, before any animation ends.
        if (pageChangeListener != null) {
            pageChangeListener.onPageChanged(position);
        }
    }

    private void setFlipState(FlipState newState) {
        // Only real changes are reported; setting the same state again is silent.
        if (state != newState) {
            state = newState;
            if (flipStateChangeListener != null) {
                flipStateChangeListener.onFlipStateChanged(newState);
            }
        }
    }

    private void clearPages() {
        // Uses the current adapter, so it must run while the adapter that made these pages is
        // still set.
        for (int i = 0; i < pages.size(); i++) {
            adapter.destroyItem(this, pages.keyAt(i), pages.valueAt(i));
        }
        pages.clear();
    }

    /** Keeps pages within the offscreen limit of the current one; only the current one shows. */
    private void populate() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        // Clamps current into range. Example: count 5 with current 7 gives 4; count 0 gives max(0,
        // -1) = 0.
        current = Math.max(0, Math.min(current, count - 1));
        // Walks backwards so removeAt does not shift entries not yet visited.
        for (int i = pages.size() - 1; i >= 0; i--) {
            int position = pages.keyAt(i);
            // Example: limit 1 at current 4 drops pages 2 and 6 and keeps 3 to 5.
            if (Math.abs(position - current) > offscreenPageLimit || position >= count) {
                adapter.destroyItem(this, position, pages.valueAt(i));
                pages.removeAt(i);
            }
        }
        // Example: current 0, limit 1 and count 10 make pages 0 and 1.
        for (int p = Math.max(0, current - offscreenPageLimit); p < Math.min(count, current + offscreenPageLimit + 1); p++) {
            if (pages.get(p) == null) {
                pages.put(p, adapter.instantiateItem(this, p));
            }
        }
        View currentView = getCurrentView();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Over-flip views are skipped, since only touch handling sets their visibility. Other
            // pages become INVISIBLE rather than GONE, so they keep their layout.
            if (child != overFlipStartPage && child != overFlipEndPage) {
                child.setVisibility(child == currentView ? VISIBLE : INVISIBLE);
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Recorded here because, when a child takes the down event, onTouchEvent never sees it
            // and needs this starting point.
            downY = event.getY();
        }
        // Takes over only after the finger moves more than the touch slop vertically, so taps and
        // small moves still reach the children.
        return isEnabled() && Math.abs(event.getY() - downY) > touchSlop;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            return false;
        }
        float dy = event.getY() - downY;
        // Fraction of the view's height dragged; max(1, …) avoids dividing by zero before layout.
        // Example: 300 px on a 1500 px view gives 0.2.
        float progress = Math.abs(dy) / Math.max(1, getHeight());
        // Dragging down on the first page when a start page is set.
        boolean overStart = dy > 0 && current == 0 && overFlipStartPage != null;
        // Dragging up on the last page when an end page is set.
        boolean overEnd = dy < 0 && current >= adapter.getCount() - 1 && overFlipEndPage != null;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                showOverFlipPage(overFlipStartPage, overStart);
                showOverFlipPage(overFlipEndPage, overEnd);
                if (overStart) {
                    // Reported on every move with the current progress.
                    overFlipListener.onOverFlip(progress);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Both over-flip pages are hidden on every release, whatever the outcome.
                showOverFlipPage(overFlipStartPage, false);
                showOverFlipPage(overFlipEndPage, false);
                if (overStart) {
                    overFlipListener.onOverFlipReleased(progress);
                } else if (progress > 0.15f) {
                    flipTo(current + (dy < 0 ? 1 : -1), true);
                }
                return true;
        }
        return false;
    }

    private static void showOverFlipPage(View page, boolean show) {
        if (page != null) {
            page.setVisibility(show ? VISIBLE : GONE);
            if (show) {
                // Raised above the pages so it draws on top of the current one while shown.
                page.bringToFront();
            }
        }
    }
}
