package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import flipboard.app.FlipboardApplication;
import flipboard.app.R;
import flipboard.gui.FLViewGroup;
import flipboard.model.TopicInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Keeps the topic rows packed to fit the list width, plus a separate list of search rows; getRows
 * picks which one the adapter sees, based on displayState.
 */
public class TopicPickerList {

    final List<TopicInfo> allTopics = new ArrayList<>();
    final Map<String, TopicInfo> selectedTopicsById = new HashMap<>();
    final List<TopicPickerList$ItemRow> rows = new ArrayList<>();
    final List<TopicPickerList$TopicRow> topicRows = new ArrayList<>();

    RecyclerView.Adapter adapter;
    /**
     * Cache of measured width in px per title, so each title is measured once. It is keyed by
     * title text, so topics with the same title share one width.
     */
    private final Map<String, Integer> titleWidths = new HashMap<>();
    private int availableWidth;

    private final List<TopicPickerList$ItemRow> searchRows = new ArrayList<>();
    final List<TopicInfo> pendingTopics = new ArrayList<>();
    final Set<String> seenTitles = new HashSet<>();
    TopicPickerList$DisplayState displayState = TopicPickerList$DisplayState.ORIGINAL_LIST;
    // detached item view, used only to measure title widths
    private TextView measureView;

    public TopicPickerList(RecyclerView.Adapter adapter, int listWidth) {
        this.adapter = adapter;

        LayoutInflater inflater = LayoutInflater.from(FlipboardApplication.instance);
        ViewGroup listRow = (ViewGroup) inflater.inflate(R.layout.topic_picker_list_row, null);
        measureView = (TextView) inflater.inflate(R.layout.topic_picker_select_item, listRow, false);
        // Rows can use the list width minus the row layout's horizontal padding. For example, 1080
        // px with 48 px of padding on each side leaves 984 px.
        availableWidth = listWidth - listRow.getPaddingLeft() - listRow.getPaddingRight();
    }

    public final List<TopicPickerList$ItemRow> getRows() {
        List<TopicPickerList$ItemRow> rows;
        switch (displayState) {
            case SEARCH_RESULTS:
                rows = searchRows;
                break;
            case HIDE_ALL:
                // HIDE_ALL yields an immutable empty list, so callers must not add to it.
                rows = Collections.emptyList();
                break;
            default:
                rows = this.rows;
        }
        return rows;
    }

    /**
     * Adds topics to row from pendingTopics until the row is full, the next title doesn't fit, or pendingTopics is empty.
     * Measures lengths of title strings to fit text onto each line.
     * Titles too wide to fit on a row by themselves are dropped.
     */
    final boolean fillRow(TopicPickerList$TopicRow row, List<TopicInfo> pendingTopics) {
        Iterator<TopicInfo> it = pendingTopics.iterator();
        boolean addedItem = false;
        while (it.hasNext()) {
            TopicInfo topic = it.next();
            int titleWidth;
            String title = topic.title;

            Integer widthObj = titleWidths.get(title);
            if (widthObj == null) {
                // the title hasn't been measured, so we need to measure it now
                measureView.setText(title);
                // UNSPECIFIED in both directions lets the text take its natural single width, not
                // clipped by any parent.
                measureView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                titleWidth = FLViewGroup.measuredWidth(measureView);
                titleWidths.put(title, titleWidth);
            } else {
                titleWidth = widthObj;
            }

            if (titleWidth > availableWidth) {
                // the title is too wide to fit on a row by itself, so just skip it
                it.remove();
                continue;
            }

            // With availableWidth 984, row.width 700 and a title of 300, this is -16, so the row
            // is closed.
            int remainingWidth = availableWidth - (row.width + titleWidth);
            if (remainingWidth >= 0) {
                // The size check comes after the fit check. A full row therefore stops at the next
                // fitting title and leaves it in pendingTopics for the next row.
                if (!(row.topics.size() < 4)) {
                    // don't overflow the number of displayed items
                    break;
                }
                // add the next item to this row
                it.remove();
                row.topics.add(topic);
                row.width += titleWidth;
                addedItem = true;
            } else {
                // Stops at the first title that does not fit, without trying later shorter ones,
                // so topic order is kept across rows.
                break;
            }
        }
        // False when nothing was added, including when pendingTopics was empty or every remaining
        // title was dropped as too wide.
        return addedItem;
    }

    /**
     * @param row the list row to find
     * @return the index of the item in 'rows', or -1 if the row was not found
     */
    final int indexOfRow(TopicPickerList$ItemRow row) {
        // Matches by identity, not equals().
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i) == row) {
                return i;
            }
        }
        return -1; // not found
    }

}
