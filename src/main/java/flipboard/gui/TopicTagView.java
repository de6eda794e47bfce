/*
 * Text view for a topic tag; its selection, background and text colour are all set together in
 * setSelected.
 */
package flipboard.gui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A topic tag in the topic cloud: shows the topic's title, and shows it as selected only when
 * selectable.
 */
public class TopicTagView extends TextView {
    /**
     * Must be true before setSelected for the tag to show as selected; while it is false, every
     * call leaves the tag unselected.
     */
    public boolean selectable;

    public TopicTagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTopic(String topic) {
        setText(topic);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selectable && selected);
        // Each call builds a new background that replaces the previous one. The fill and text
        // colour follow the resulting selection, not the one requested.
        GradientDrawable background = new GradientDrawable();
        background.setColor(isSelected() ? 0xff2e7d32 : 0xffe0e0e0);
        // The clear edge keeps neighbouring tags apart without changing their measured width.
        background.setStroke(4, Color.TRANSPARENT);
        setBackground(background);
        setTextColor(isSelected() ? Color.WHITE : Color.BLACK);
    }
}
