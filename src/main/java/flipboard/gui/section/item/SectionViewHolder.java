/*
 * Gives page code the item behind a view; PostItemView returns the one it last bound.
 */
package flipboard.gui.section.item;

import flipboard.model.FeedItem;

/** A view on a section page that shows one item. */
public interface SectionViewHolder {
    FeedItem getItem();
}
