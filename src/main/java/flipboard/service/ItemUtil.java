/*
 * Resolves the item an action applies to, passing null through instead of calling getPrimaryItem
 * on it.
 */
package flipboard.service;

import flipboard.model.FeedItem;

public class ItemUtil {
    /** The item an action is about: the primary item, or null. */
    public static FeedItem resolveItem(FeedItem item) {
        return item == null ? null : item.getPrimaryItem();
    }
}
