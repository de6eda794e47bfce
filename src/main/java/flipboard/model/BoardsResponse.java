/*
 * Holds the answer's TocSection entries in results.
 */
package flipboard.model;

import java.util.List;

public class BoardsResponse {
    public List<TocSection> results;
}
