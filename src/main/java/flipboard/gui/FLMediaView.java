/*
 * Image view that crops its picture to fill its bounds, filled either by Load from a URL or
 * directly from a resource or drawable.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import flipboard.util.Load;

/**
 * An ImageView that Load fills from a URL.
 */
public class FLMediaView extends ImageView {
    public FLMediaView(Context context) {
        super(context);
        setScaleType(ScaleType.CENTER_CROP);
    }

    public FLMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
    }

    /** Shown instead of any image that Load is loading or has loaded. */
    public void setBitmap(int drawableResId) {
        // Load is cancelled before the image is set, which is what lets the set image win over a
        // load, as the doc above states.
        Load.cancel(this);
        setImageResource(drawableResId);
    }

    /**
     * Follows the same cancel-then-set order as setBitmap, so both direct setters behave alike.
     */
    public void setDrawable(Drawable drawable) {
        Load.cancel(this);
        setImageDrawable(drawable);
    }
}
