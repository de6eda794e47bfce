/*
 * Callbacks a section search bar makes with timed results, or when its query becomes blank.
 */
package flipboard.gui;

import flipboard.model.SearchResultCategory;
import java.util.List;

public interface SectionSearchBar$SearchResultObserver {
    void onSearchResults(List<SearchResultCategory> categories, long took);

    void onSearchProgress(long took);

    void resetVerticals();
}
