/*
 * Shows a vertical list of topics with no overscroll effect and reports taps on them. setVerticals
 * copies the given topics into the owned verticals list, which the adapter reads for both item
 * count and binding. Each row carries its TopicInfo as a tag, and the single itemClickListener
 * forwards that tag to the listener set through setOnVerticalClickListener.
 */
package flipboard.gui.board;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import flipboard.model.TopicInfo;

import java.util.ArrayList;
import java.util.List;

public class VerticalsRecyclerView extends RecyclerView {

    private final VerticalsRecyclerView$VerticalsListAdapter adapter;
    final List<TopicInfo> verticals;
    VerticalsRecyclerView$OnVerticalClickListener onVerticalClickListener;
    final View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps before a listener is set are ignored. The listener is read at click time, so
            // setting it later also covers rows that already exist.
            if (onVerticalClickListener != null) {
                TopicInfo vertical = (TopicInfo) view.getTag();
                onVerticalClickListener.onVerticalClick(vertical);
            }
        }
    };

    public VerticalsRecyclerView(Context context) {
        super(context);
        // verticals and adapter must exist before setupRecyclerView runs, because it attaches the
        // adapter, which reads verticals.
        verticals = new ArrayList<>();
        adapter = new VerticalsRecyclerView$VerticalsListAdapter(this);
        setupRecyclerView(context);
    }

    public VerticalsRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        verticals = new ArrayList<>();
        adapter = new VerticalsRecyclerView$VerticalsListAdapter(this);
        setupRecyclerView(context);
    }

    public VerticalsRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        verticals = new ArrayList<>();
        adapter = new VerticalsRecyclerView$VerticalsListAdapter(this);
        setupRecyclerView(context);
    }

    private void setupRecyclerView(Context context) {
        // Declares that adapter content changes don't change this view's own size, so updates need
        // not relayout the list view itself.
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        setAdapter(adapter);
    }

    public void setVerticals(List<TopicInfo> verticals) {
        if (!this.verticals.isEmpty()) {
            this.verticals.clear();
        }
        // The elements are copied into verticals, so later changes to the caller's list don't show
        // until setVerticals is called again.
        this.verticals.addAll(verticals);
        adapter.notifyDataSetChanged();
    }

    public void setOnVerticalClickListener(VerticalsRecyclerView$OnVerticalClickListener onVerticalClickListener) {
        this.onVerticalClickListener = onVerticalClickListener;
    }

}
