/*
 * Text view that shows a loading line naming the section's title, e.g. "Loading Sports…" for a
 * section titled Sports.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import flipboard.service.Section;

/** The text of a page whose section has nothing to show yet. */
public class NoContentView extends TextView {
    public NoContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSection(Section section) {
        setText("Loading " + section.meta.title + "…");
    }
}
