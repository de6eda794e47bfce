/*
 * Callback that receives the TopicInfo of a tapped vertical row.
 */
package flipboard.gui.board;

import flipboard.model.TopicInfo;

public interface VerticalsRecyclerView$OnVerticalClickListener {
    void onVerticalClick(TopicInfo vertical);
}
