/*
 * TextView that meets FLTextIntf entirely through TextView's own inherited public methods and adds
 * only constructors.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view.
 */
public class FLStaticTextView extends TextView implements FLTextIntf {
    public FLStaticTextView(Context context) {
        super(context);
    }

    public FLStaticTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
