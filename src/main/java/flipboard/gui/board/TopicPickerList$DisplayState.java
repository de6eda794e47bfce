package flipboard.gui.board;

/**
* The recyclerview used in the topic picker displays one of two lists depending on whether the user is searching.
* This enum indicates the currently displayed list.
*/
enum TopicPickerList$DisplayState {
    /**
     * HIDE_ALL makes getRows return an empty list.
     */
    ORIGINAL_LIST, SEARCH_RESULTS, HIDE_ALL
}
