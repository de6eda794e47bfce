/*
 * Helpers that draw and word an item's header. loadAvatar first builds a drawn initial through
 * createAvatarDrawable, which takes its colour from colorForHash and paints with
 * createColoredAvatarDrawable. It then shows that initial directly, or hands it to Load as the
 * placeholder for the cropped image.
 */
package flipboard.gui.section;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;

import flipboard.gui.FLMediaView;
import flipboard.model.FeedItem;
import flipboard.util.Load;

/** Avatars, titles and counts as items show them. */
public class ItemDisplayUtil {

    /** Loads the image into the view as a circle, with a coloured initial while loading or without an image. */
    public static void loadAvatar(Context context, String name, String imageUrl, FLMediaView view, int size) {
        // Built even when a URL is given, because it doubles as the placeholder while the image
        // loads.
        Drawable initial = createAvatarDrawable(context, name, size);
        if (TextUtils.isEmpty(imageUrl)) {
            view.setDrawable(initial);
        } else {
            Load.with(context).circleCrop().load(imageUrl).placeholder(initial).into(view);
        }
    }

    /** The same hash always gives the same colour. */
    public static int colorForHash(int hash) {
        // Masking off the sign bit keeps the hue in 0..359 for negative hashes: -1 becomes
        // 2147483647, and 2147483647 % 360 = 127. Saturation and value are fixed, so only the hue
        // varies.
        return Color.HSVToColor(new float[]{(hash & 0x7fffffff) % 360, 0.5f, 0.75f});
    }

    /** A circle of the given colour with the name's first letter in white. */
    public static Drawable createColoredAvatarDrawable(Context context, String name, int size, int color) {
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, paint);
        if (!TextUtils.isEmpty(name)) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(size / 2f);
            paint.setTextAlign(Paint.Align.CENTER);
            // descent + ascent is negative, so subtracting half of it lowers the baseline by half
            // the glyph height and centres the letter; at size 100 the text is 50 and centred on
            // (50, 50).
            canvas.drawText(name.substring(0, 1).toUpperCase(), size / 2f, size / 2f - (paint.descent() + paint.ascent()) / 2, paint);
        }
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    public static Drawable createAvatarDrawable(Context context, String name, int size) {
        // A null name hashes as 0, which gives hue 0; the same name always gets the same colour.
        return createColoredAvatarDrawable(context, name, size, colorForHash(name == null ? 0 : name.hashCode()));
    }

    /** The author's name in bold, then the item's title on the next line when it has one. */
    public static CharSequence buildTitleText(Context context, FeedItem item) {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        if (item.authorDisplayName != null) {
            sb.append(item.authorDisplayName);
            // The span is set before the title is appended, so the bold covers only the name;
            // EXCLUSIVE_EXCLUSIVE stops it spreading over text added after it.
            sb.setSpan(new StyleSpan(Typeface.BOLD), 0, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (item.title != null) {
            // The newline comes only after a name, so a title on its own has no leading break;
            // with neither name nor title the result is empty.
            sb.append(sb.length() > 0 ? "\n" : "").append(item.title);
        }
        return sb;
    }

    /** The count in the singular or plural string ("%s likes"), or null for no count. */
    public static String formatCount(Resources res, int count, int singularRes, int pluralRes) {
        // Zero or a negative count gives null; 1 picks singularRes, and 3 formats pluralRes with
        // "3".
        return count <= 0 ? null : res.getString(count == 1 ? singularRes : pluralRes, String.valueOf(count));
    }
}
