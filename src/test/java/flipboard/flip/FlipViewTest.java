/*
 * Tests FlipView paging with a bare two-page PagerAdapter inside a visible activity. A short drag
 * must leave page 0 in place, longer drags must flip once to page 1, and the listeners must report
 * the flip's states and the page change in order.
 */
package flipboard.flip;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static flipboard.gui.section.SectionViewTest.drag;
import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FlipViewTest {
    @Test
    public void dragsPastTheThresholdFlipOnePageAndAnimateBackToIdle() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        FlipView flip = new FlipView(activity);
        activity.setContentView(flip);
        flip.setAdapter(new PagerAdapter() {
            public int getCount() {
                return 2;
            }

            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(activity);
                container.addView(page);
                return page;
            }

            public void destroyItem(ViewGroup container, int position, Object page) {
                container.removeView((View) page);
            }

            public boolean isViewFromObject(View view, Object page) {
                return view == page;
            }
        });
        List<Object> seen = new ArrayList<>();
        // Both listeners append to one list, so the order of state changes and page changes can be
        // checked together.
        flip.setOnFlipStateChangeListener(seen::add);
        flip.setOnPageChangeListener(seen::add);
        // Runs the pending layout so that the pages exist before any drag.
        ShadowLooper.idleMainLooper();
        // A 20 px drag stays under the flip threshold. The final list shows that it produces no
        // events.
        drag(flip, 300, 280);
        assertEquals(0, flip.getCurrentItem());
        // Two 200 px drags in all yield exactly one flip, to the last page, since no page lies
        // beyond it.
        drag(flip, 300, 100);
        drag(flip, 300, 100);
        assertEquals(1, flip.getCurrentItem());
        assertEquals(View.VISIBLE, flip.getCurrentView().getVisibility());
        // Expected order: the animation starts, the page change to 1 is reported, and the state
        // returns to idle once the animation ends.
        assertEquals(List.of(FlipView.FlipState.ANIMATING, 1, FlipView.FlipState.IDLE), seen);
    }
}
