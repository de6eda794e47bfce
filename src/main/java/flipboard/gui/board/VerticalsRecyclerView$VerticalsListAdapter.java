/*
 * Adapts the owning VerticalsRecyclerView's verticals list to rows: it inflates a row for each
 * holder, writes each topic's title, and tags the row view with its TopicInfo so the shared click
 * listener can recover the tapped topic.
 */
package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.TopicInfo;

class VerticalsRecyclerView$VerticalsListAdapter extends RecyclerView.Adapter {

    final VerticalsRecyclerView recyclerView;

    VerticalsRecyclerView$VerticalsListAdapter(VerticalsRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder verticalViewHolder, int position) {
        // The cast holds because onCreateViewHolder only creates VerticalViewHolder instances.
        VerticalsRecyclerView$VerticalViewHolder viewHolder = (VerticalsRecyclerView$VerticalViewHolder) verticalViewHolder;
        TopicInfo vertical = recyclerView.verticals.get(position);
        viewHolder.titleView.setText(vertical.title);
        // itemClickListener in VerticalsRecyclerView reads this tag back on click, and a recycled
        // row gets a new tag on each bind.
        viewHolder.itemView.setTag(vertical);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vertical_row, parent, false);
        return new VerticalsRecyclerView$VerticalViewHolder(recyclerView, view);
    }

    @Override
    public int getItemCount() {
        return recyclerView.verticals.size();
    }
}
