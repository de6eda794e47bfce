/*
 * Thin static wrappers: format passes straight to String.format, which uses the default locale,
 * and join passes to TextUtils.join.
 */
package flipboard.toolbox;

import android.text.TextUtils;

import java.util.List;

/**
 * String formatting helpers.
 */
public class Format {

    public static String format(String format, Object... args) {
        return String.format(format, args);
    }

    public static String join(String separator, List<String> parts) {
        return TextUtils.join(separator, parts);
    }
}
