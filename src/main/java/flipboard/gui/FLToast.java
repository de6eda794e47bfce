/*
 * Toast helpers: plain system toasts, and toasts whose view is a padded TextView with an icon on
 * its left; the error variant passes the platform's error notification icon.
 */
package flipboard.gui;

import android.content.Context;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts, optionally with an icon left of the message.
 */
public class FLToast {

    public static void show(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    public static void showError(Context context, String message) {
        show(context, android.R.drawable.stat_notify_error, message);
    }

    public static void show(Context context, int iconResId, String message) {
        TextView view = new TextView(context);
        // Twelve density-independent pixels are converted to pixels, e.g. 24 px at density 2, and
        // the cast drops any fraction. The same value also spaces the icon from the text.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setCompoundDrawablePadding(padding);
        view.setBackgroundColor(0xE0323232);
        view.setTextColor(0xFFFFFFFF);
        // The icon goes in the left compound slot at its intrinsic size; the zeros leave the other
        // three sides without a drawable.
        view.setCompoundDrawablesWithIntrinsicBounds(iconResId, 0, 0, 0);
        view.setText(message);
        Toast toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_SHORT);
        toast.show();
    }
}
