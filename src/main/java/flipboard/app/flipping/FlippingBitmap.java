/*
 * Holds a Bitmap used as a flip page. The field keeps the same Bitmap object that was passed in.
 */
package flipboard.app.flipping;

import android.graphics.Bitmap;

/**
 * A still image of a view, used as a flip page.
 */
public class FlippingBitmap {
    public final Bitmap backingBitmap;

    public FlippingBitmap(Bitmap backingBitmap) {
        this.backingBitmap = backingBitmap;
    }
}
