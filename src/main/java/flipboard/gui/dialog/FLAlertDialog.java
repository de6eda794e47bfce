/*
 * Wraps the support AlertDialog builder so chained calls keep the app's builder type.
 */
package flipboard.gui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

/**
 * The app's alert dialog; callers build it with the nested Builder.
 */
public class FLAlertDialog {

    /** An AlertDialog.Builder whose setters return this type, so a chain stays an FLAlertDialog.Builder. */
    public static class Builder extends AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }

        /**
         * Each override returns this as a Builder, so a chain keeps these typed setters. Any
         * setter not overridden here returns the base builder type instead.
         */
        @Override
        public Builder setMessage(CharSequence message) {
            super.setMessage(message);
            return this;
        }

        @Override
        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            super.setPositiveButton(textId, listener);
            return this;
        }

        @Override
        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            super.setNegativeButton(textId, listener);
            return this;
        }
    }
}
