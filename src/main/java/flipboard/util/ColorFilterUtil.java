/*
 * SRC_IN keeps each pixel's alpha and replaces its colour, so the drawable's shape is painted flat
 * in the given colour. tintDrawable changes the drawable it is given and returns that same object.
 */
package flipboard.util;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;

/**
 * Colour filters that tint drawables in one colour.
 */
public class ColorFilterUtil {

    public static ColorFilter createColorFilter(int color) {
        return new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    public static Drawable tintDrawable(Drawable drawable, int color) {
        drawable.setColorFilter(createColorFilter(color));
        return drawable;
    }
}
