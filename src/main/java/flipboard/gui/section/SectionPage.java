/*
 * Page container for one group. setContent swaps out any earlier child for the new view.
 * dispatchDraw paints the group's bitmap, if there is one, stretched over the whole page before
 * the children draw, so children appear on top. A screenshot page has no children and shows only
 * its bitmap.
 */
package flipboard.gui.section;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import flipboard.service.Section;

/** One page of the flip view, showing a group: its content view, or the group's bitmap. */
public class SectionPage extends FrameLayout {
    final Group group;
    final Section section;

    public SectionPage(Context context, Group group, Section section, String displayName) {
        super(context);
        this.group = group;
        this.section = section;
    }

    public void setContent(View content) {
        removeAllViews();
        addView(content);
    }

    protected void drawContent(Canvas canvas) {
        if (group.bitmap != null) {
            canvas.drawBitmap(group.bitmap, null, new Rect(0, 0, getWidth(), getHeight()), null);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        drawContent(canvas);
        super.dispatchDraw(canvas);
    }

    public boolean isContentReady() {
        return true;
    }
}
