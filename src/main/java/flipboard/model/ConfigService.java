/*
 * Holds an id and icon32URL; FeedItem.canLike needs a non-null instance.
 */
package flipboard.model;

/** Settings of one service (flipboard, facebook...) from the server's config. */
public class ConfigService {
    public String id;
    public String icon32URL;
}
