/*
 * Formats a timestamp relative to now. The long form comes from the platform's DateUtils; the
 * short form uses fixed buckets.
 */
package flipboard.util;

import android.content.Context;
import android.text.format.DateUtils;

/**
 * Relative times ("5 minutes ago", or short: "5m", "2h", "3d").
 */
public class TimeUtil {

    public static CharSequence formatRelativeTime(Context context, long timeMs) {
        return formatRelativeTime(context, timeMs, false);
    }

    /** An empty string for an unset (0) time. */
    public static CharSequence formatRelativeTime(Context context, long timeMs, boolean shortForm) {
        long now = System.currentTimeMillis();
        // A future time gives a negative age, which clamps to 0 and shows as "now" in short form.
        long age = Math.max(0, now - timeMs);
        if (timeMs <= 0) {
            return "";
        } else if (!shortForm) {
            return DateUtils.getRelativeTimeSpanString(timeMs, now, DateUtils.MINUTE_IN_MILLIS);
        } else if (age < DateUtils.MINUTE_IN_MILLIS) {
            return "now";
        } else if (age < DateUtils.HOUR_IN_MILLIS) {
            // Integer division rounds down: 119 seconds gives "1m", and 90 minutes falls to the
            // next branch as "1h".
            return age / DateUtils.MINUTE_IN_MILLIS + "m";
        } else if (age < DateUtils.DAY_IN_MILLIS) {
            return age / DateUtils.HOUR_IN_MILLIS + "h";
        } else if (age < DateUtils.WEEK_IN_MILLIS) {
            return age / DateUtils.DAY_IN_MILLIS + "d";
        }
        // From a week on, an abbreviated date replaces the count.
        return DateUtils.formatDateTime(context, timeMs, DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_MONTH);
    }
}
