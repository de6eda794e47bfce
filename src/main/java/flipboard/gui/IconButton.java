/*
 * Button that places a left compound icon beside its text by adjusting its own padding after each
 * layout.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * A button with a left icon (drawableLeft). Centred together, icon and text sit side by side in
 * the middle; otherwise the icon stays at the left edge and the text is centred.
 */
public class IconButton extends Button {
    private boolean centerIconAndTextTogether = true;

    public IconButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    public void setCenterIconAndTextTogether(boolean together) {
        centerIconAndTextTogether = together;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (getCompoundDrawables()[0] == null) {
            return;
        }
        // The icon's share of the width includes the drawable padding, and the text is measured
        // with the button's paint as a single line.
        int iconWidth = getCompoundDrawables()[0].getIntrinsicWidth() + getCompoundDrawablePadding();
        int textWidth = (int) getPaint().measureText(getText().toString());
        // Padding that pushes icon and text to the middle, or none to keep the icon at the edge.
        int inset = centerIconAndTextTogether ? Math.max(0, (right - left - iconWidth - textWidth) / 2) : 0;
        // Setting the padding requests another layout, and this check ends that loop once the
        // padding already matches. Example: width 300, icon 24 plus padding 8 and text 100 give an
        // inset of (300 - 132) / 2 = 84.
        if (getPaddingLeft() != inset) {
            // When icon and text are not centred together, a right padding equal to the icon's
            // width balances the icon on the left, so the text sits in the middle of the button.
            setPadding(inset, getPaddingTop(), centerIconAndTextTogether ? inset : iconWidth, getPaddingBottom());
        }
    }
}
