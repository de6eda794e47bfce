/*
 * create() keeps only the background colour; the context is not used. capture() allocates a bitmap
 * the size of the view, fills it with that colour and draws the view on top.
 */
package flipboard.app.flipping;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Draws views into bitmaps over a background colour.
 */
public class ViewScreenshotCreator {
    private final int backgroundColor;

    private ViewScreenshotCreator(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public static ViewScreenshotCreator create(Context context, int backgroundColor) {
        return new ViewScreenshotCreator(backgroundColor);
    }

    /**
     * The view must have been laid out (non-zero size).
     */
    public FlippingBitmap capture(View view) {
        // ARGB_8888 uses 4 bytes per pixel, so a 1080×1920 view takes 8294400 bytes.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filled first, so transparent parts of the view come out in the background colour rather
        // than as clear pixels.
        canvas.drawColor(backgroundColor);
        view.draw(canvas);
        return new FlippingBitmap(bitmap);
    }
}
