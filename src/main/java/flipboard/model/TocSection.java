/*
 * Plain fields that Section(TocSection) copies into a new section's meta.
 */
package flipboard.model;

/** A section as listed in the user's table of contents or boards. */
public class TocSection {
    public String remoteid;
    public String boardId;
    public String title;
    public String feedType;
    public String imageURL;
}
