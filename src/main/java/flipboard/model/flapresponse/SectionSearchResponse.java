/*
 * Deserialized answer of FlapClient.searchSections, giving the hits both as one list and grouped
 * into categories.
 */
package flipboard.model.flapresponse;

import flipboard.model.SearchResultCategory;
import flipboard.model.SearchResultItem;
import java.util.List;

/** Answer of a section search: the hits, and the same hits by category. */
public class SectionSearchResponse {
    public List<SearchResultItem> searchResultItems;
    public List<SearchResultCategory> searchResultCategories;
}
