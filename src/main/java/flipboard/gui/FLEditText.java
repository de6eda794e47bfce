/*
 * Plain EditText subclass that adds nothing beyond the constructor used when inflating from a
 * layout.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The app's text input.
 */
public class FLEditText extends EditText {
    public FLEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
