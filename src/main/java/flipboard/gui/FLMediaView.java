package flipboard.gui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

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

    public void setBitmap(int drawableResId) {
        setImageResource(drawableResId);
    }

    public void setDrawable(Drawable drawable) {
        setImageDrawable(drawable);
    }
}
