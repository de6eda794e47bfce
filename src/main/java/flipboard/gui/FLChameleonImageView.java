/*
 * Image view that keeps a checked flag for Checkable: setChecked records it, toggle flips it by
 * going through setChecked, and isChecked reads it back, so every change of the flag passes
 * through one point.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;
import android.widget.ImageView;

/**
 * An image button whose tint follows its state (see FlipboardUtil.updateButtonTint); checkable.
 */
public class FLChameleonImageView extends ImageView implements Checkable {
    private boolean checked;

    public FLChameleonImageView(Context context) {
        super(context);
    }

    public FLChameleonImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
