/*
 * Copies the fields the comments screen needs from a Commentary, changing the image to a single
 * URL and the time to milliseconds.
 */
package flipboard.gui.comments;

import flipboard.model.Commentary;
import flipboard.model.FeedSectionLink;

import java.util.Collections;
import java.util.List;

/** One comment as the comments screen shows it. */
public class Comment {
    public String authorDisplayName;
    public String authorImageUrl;
    public String text;
    /**
     * The constructor only replaces this with a non-null list, so a freshly built Comment never
     * has null links.
     */
    public List<FeedSectionLink> sectionLinks = Collections.emptyList();
    public boolean canDelete, canFlag, canMute;
    /** Milliseconds. */
    public long timestamp;

    public Comment(Commentary commentary) {
        authorDisplayName = commentary.authorDisplayName;
        // With no author image the URL stays null; otherwise the smallest available URL is used.
        authorImageUrl = commentary.authorImage == null ? null : commentary.authorImage.getSmallestAvailableUrl();
        text = commentary.text;
        if (commentary.sectionLinks != null) {
            sectionLinks = commentary.sectionLinks;
        }
        // dateCreated is in seconds; multiplying by 1000L keeps the product in long, e.g. 90
        // becomes 90000.
        timestamp = commentary.dateCreated * 1000L;
    }
}
