/*
 * Shows a titled error dialog with one OK button; when finishActivity is false the button has no
 * listener, so pressing it only dismisses the dialog.
 */
package flipboard.service;

import android.app.AlertDialog;

import flipboard.activities.FlipboardActivity;

public class DialogHandler {
    /** Shows an error with an OK button; finishActivity closes the activity when OK is pressed. */
    public static void showErrorDialog(final FlipboardActivity activity, String title, String message, boolean finishActivity) {
        new AlertDialog.Builder(activity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, finishActivity ? (dialog, which) -> activity.finish() : null)
                .show();
    }
}
