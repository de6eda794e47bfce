/*
 * TextView that turns on tap handling for links whenever it is given text containing clickable
 * spans.
 */
package flipboard.gui;

import android.content.Context;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The app's text view. Links in its text respond to taps.
 */
public class FLTextView extends TextView implements FLTextIntf {
    public FLTextView(Context context) {
        super(context);
    }

    public FLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // The other setText overloads end up in this two-argument form, so this check covers them
        // all. Once it is set, the movement method stays even if later text has no links.
        if (text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), ClickableSpan.class).length > 0) {
            setMovementMethod(LinkMovementMethod.getInstance());
        }
    }
}
