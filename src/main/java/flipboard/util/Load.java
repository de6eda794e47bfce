/*
 * Loads images from URLs into ImageViews through a small builder: with() makes a fresh Loader, the
 * load, placeholder and crop calls fill it, and into() starts the work. into() stamps the view
 * with a key under R.id.load_request_url, shows the placeholder, then downloads and optionally
 * crops on FlipboardManager's executor. It posts the bitmap back to the main thread, where the
 * view's tag decides whether it is set. cancel() and any later into() share that tag, so whichever
 * touched the view last wins.
 */
package flipboard.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.View;
import android.widget.ImageView;

import flipboard.app.R;
import flipboard.model.Image;
import flipboard.service.FlipboardManager;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from URLs into ImageViews: downloads on a background thread, shows the
 * placeholder meanwhile, and sets the image only if the view still wants that URL.
 */
public class Load {
    private static final Log log = Log.getLog("load");

    /**
     * Each call makes a new Loader, so options never carry over from one load to the next.
     */
    public static Loader with(Context context) {
        return new Loader(context);
    }

    /** A pending load into this view will not set its image. */
    public static void cancel(View view) {
        // Clearing the tag also means the next into() on this view runs again even for the same
        // URL, since the early return compares against this tag.
        view.setTag(R.id.load_request_url, null);
    }

    /**
     * A mutable builder read by into(). into() copies url and circleCrop before going off-thread,
     * so changing the Loader afterwards does not alter a started request.
     */
    public static class Loader {
        final Context context;
        String url;
        Drawable placeholder;
        boolean circleCrop;

        Loader(Context context) {
            this.context = context;
        }

        public Loader load(String url) {
            this.url = url;
            return this;
        }

        public Loader load(Image image) {
            // A null Image, or one whose getImage() is null, makes into() show only the
            // placeholder.
            return load(image == null ? null : image.getImage());
        }

        public Loader placeholder(int drawableResId) {
            // The drawable is resolved with the context's theme, so themed attributes in it take
            // effect.
            return placeholder(ResourcesCompat.getDrawable(context.getResources(), drawableResId, context.getTheme()));
        }

        public Loader placeholder(Drawable drawable) {
            placeholder = drawable;
            return this;
        }

        public Loader circleCrop() {
            circleCrop = true;
            return this;
        }

        /** Avatars are shown round. */
        public Loader asAvatar() {
            return circleCrop();
        }

        /** Does nothing when this url was the view's last request (shown, loading, or failed) since a cancel. */
        public void into(final ImageView view) {
            // The crop flag is part of the key, so one URL loaded round and square counts as two
            // requests; e.g. true with "a.png" gives "truea.png".
            final String key = circleCrop + url;
            // A null url never returns early, so the placeholder is always reapplied for it.
            if (url != null && key.equals(view.getTag(R.id.load_request_url))) {
                return;
            }
            // Set before any background work so that a later into() or cancel() on this view can
            // supersede this request.
            view.setTag(R.id.load_request_url, key);
            view.setImageDrawable(placeholder);
            if (url == null) {
                return;
            }
            // Captured as finals because the lambda runs later, when the builder's fields may hold
            // other values.
            final String requestUrl = url;
            final boolean crop = circleCrop;
            FlipboardManager.instance.execute(() -> {
                Bitmap downloaded = download(requestUrl);
                // A failed download stays null and is not cropped.
                final Bitmap bitmap = downloaded != null && crop ? Load.circleCrop(downloaded) : downloaded;
                FlipboardManager.instance.postOnMainThread(() -> {
                    // Runs on the main thread, so this tag read cannot race with into() or
                    // cancel(). A stale request or a null bitmap leaves the placeholder showing.
                    if (bitmap != null && key.equals(view.getTag(R.id.load_request_url))) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }
    }

    /**
     * Runs on the background thread. A bad URL, an HTTP error or an IO failure is logged and
     * returned as null, and decodeStream also yields null for data it cannot decode. The stream
     * closes before finally disconnects.
     */
    static Bitmap download(String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream()) {
                return BitmapFactory.decodeStream(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            log.warning("failed to load " + url + ": " + e);
            return null;
        }
    }

    static Bitmap circleCrop(Bitmap source) {
        // The square side is the shorter edge. For a 300x200 source it is 200, and the source is
        // drawn at (-50, 0), so the circle covers its centre.
        int size = Math.min(source.getWidth(), source.getHeight());
        Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        // The circle is drawn first as a mask; SRC_IN then keeps source pixels only where the
        // circle is opaque, leaving the corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(source, (size - source.getWidth()) / 2f, (size - source.getHeight()) / 2f, paint);
        return result;
    }
}
