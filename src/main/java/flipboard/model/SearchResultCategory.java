/*
 * Groups search hits under one category name, as SectionSearchResponse lists them.
 */
package flipboard.model;

import java.util.List;

public class SearchResultCategory {
    public String category;
    public List<SearchResultItem> searchResultItems;
}
