/*
 * One entry per item asked about, each with its own counts and entries.
 */
package flipboard.model;

import java.util.List;

/** Answer of POST /commentary: the social activity of each asked item. */
public class CommentaryResult {
    public List<CommentaryResult$Item> items;
}
