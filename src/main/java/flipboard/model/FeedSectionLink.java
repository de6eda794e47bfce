/*
 * Points from an item or page to a section by copying the section's id and title and the given
 * feed type; sourceURL is left for callers to set.
 */
package flipboard.model;

import flipboard.service.Section;

/** A link from an item or page to a section. */
public class FeedSectionLink {
    public String remoteid;
    public String title;
    public String feedType;
    public String sourceURL;

    public FeedSectionLink(Section section, String feedType) {
        remoteid = section.getSectionId();
        title = section.getTitle();
        this.feedType = feedType;
    }
}
