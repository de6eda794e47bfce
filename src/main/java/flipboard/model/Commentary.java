/*
 * Inherits the author fields, so userid tells whose activity it is.
 */
package flipboard.model;

import java.util.List;

/** One like, share or comment on an item. */
public class Commentary extends Author {
    public String type;
    public String text;
    public long dateCreated;
    public List<FeedSectionLink> sectionLinks;

    public boolean isFacepile() {
        // Likes and shares count; comments, other types and a null type don't.
        return "like".equals(type) || "share".equals(type);
    }
}
