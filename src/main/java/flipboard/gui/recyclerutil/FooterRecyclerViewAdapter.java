/*
 * Subclasses supply content items through the abstract methods. The base class adds one footer at
 * the last position and sends creation and binding to the content or footer methods.
 */
package flipboard.gui.recyclerutil;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

/**
 * A RecyclerView adapter of content items followed by one footer.
 */
public abstract class FooterRecyclerViewAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    /**
     * Content view types must never equal this value, or those rows would be given a footer
     * holder.
     */
    private static final int FOOTER_VIEW_TYPE = Integer.MIN_VALUE;

    public abstract int getContentItemCount();

    public abstract int getContentItemViewType(int position);

    public abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    public abstract void onBindItemViewHolder(VH holder, int position);

    public abstract VH onCreateFooterViewHolder(ViewGroup parent);

    @Override
    public int getItemCount() {
        // The footer is always counted, so zero content items still give one row.
        return getContentItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 content items, for example, positions 0 to 2 get their type from the subclass and
        // position 3 is the footer.
        return position < getContentItemCount() ? getContentItemViewType(position) : FOOTER_VIEW_TYPE;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == FOOTER_VIEW_TYPE ? onCreateFooterViewHolder(parent) : onCreateItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        // The footer has nothing to bind.
        if (position < getContentItemCount()) {
            onBindItemViewHolder(holder, position);
        }
    }
}
