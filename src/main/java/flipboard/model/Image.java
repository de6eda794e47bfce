/*
 * Chooses between two URLs, each getter falling back to the other size and giving null when both
 * are null.
 */
package flipboard.model;

/** An image in up to two sizes. */
public class Image {
    public String smallURL;
    public String largeURL;

    public String getImage() {
        return largeURL != null ? largeURL : smallURL;
    }

    public String getSmallestAvailableUrl() {
        return smallURL != null ? smallURL : largeURL;
    }
}
