/*
 * A builder handed out by the activity: callers set a message resource and whether back cancels
 * the dialog, then show() passes these settings back to the activity.
 */
package flipboard.activities;

/**
 * Settings of a progress dialog, built by FlipboardActivity.progressDialog() and shown by show().
 */
public class FlipboardActivity$ProgressDialogParams {
    final FlipboardActivity activity;
    int messageId;
    /**
     * Unless set to false before show(), the user can dismiss the dialog with back.
     */
    public boolean cancelable = true;

    FlipboardActivity$ProgressDialogParams(FlipboardActivity activity) {
        this.activity = activity;
    }

    public FlipboardActivity$ProgressDialogParams message(int stringResId) {
        messageId = stringResId;
        return this;
    }

    public void show() {
        activity.showProgressDialog(this);
    }
}
