package flipboard.gui.board;

import flipboard.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

/**
* Represents a row that contains up to 4 topics.
* width is the combined measured width in px of the titles in the row.
* topics is the list of topics that should be displayed on the row.
*/
public class TopicPickerList$TopicRow implements TopicPickerList$ItemRow {
    /**
     * Holds at most 4 topics, the cap fillRow enforces; width grows with each title added.
     */
    final List<TopicInfo> topics = new ArrayList<>(4);
    int width = 0;
}
