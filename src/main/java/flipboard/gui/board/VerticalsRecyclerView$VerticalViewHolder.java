/*
 * Holds one vertical row whose root view is itself the TextView, and attaches the owning list's
 * shared click listener, which reads the topic from the row's tag.
 */
package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

class VerticalsRecyclerView$VerticalViewHolder extends RecyclerView.ViewHolder {

    final VerticalsRecyclerView recyclerView;
    TextView titleView;

    VerticalsRecyclerView$VerticalViewHolder(VerticalsRecyclerView recyclerView, View itemView) {
        super(itemView);
        this.recyclerView = recyclerView;
        itemView.setOnClickListener(recyclerView.itemClickListener);
        titleView = (TextView) itemView;
    }
}
