package flipboard.gui.board;

/**
 * Marker type for the rows of the topic picker list.
 */
public interface TopicPickerList$ItemRow {}
