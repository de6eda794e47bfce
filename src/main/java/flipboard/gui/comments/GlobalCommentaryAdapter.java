/*
 * RecyclerView adapter for an item's comments screen. update rebuilds two lists from the item's
 * commentary. The first, rows, is what the RecyclerView shows. The second, likers, is handed whole
 * to the header row. Position 0 is always the header with view type 0, and every comment row has
 * view type 1.
 */
package flipboard.gui.comments;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.model.Author;
import flipboard.model.Commentary;
import flipboard.model.FeedItem;
import flipboard.service.Section;

import java.util.ArrayList;
import java.util.List;

/** The comments screen's rows: a header for the item, then one row per comment of its commentary. */
public class GlobalCommentaryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<GlobalCommentaryAdapter$GlobalCommentaryObject> rows = new ArrayList<>();
    private final List<Author> likers = new ArrayList<>();
    private final Section section;
    private final FeedItem item;

    public GlobalCommentaryAdapter(Section section, FeedItem item) {
        this.section = section;
        this.item = item;
        // The rows are built in the constructor, so they already exist when the adapter is
        // attached.
        update();
    }

    /** Rebuilds the rows from the item's current commentary. */
    public void update() {
        // Both lists are cleared first, so repeated calls never duplicate rows; call this again
        // after the item's commentary changes.
        rows.clear();
        likers.clear();
        // The header is added even when the commentary is null, so the count is always at least 1.
        rows.add(new GlobalCommentaryAdapter$GlobalCommentaryObject(null, item.commentary));
        if (item.commentary != null && item.commentary.commentary != null) {
            for (Commentary c : item.commentary.commentary) {
                // Entries are split by type: comments become rows, likes go to likers, and other
                // types are dropped. For example, like, comment, comment gives 3 rows (with the
                // header) and 1 liker.
                if ("comment".equals(c.type)) {
                    rows.add(new GlobalCommentaryAdapter$GlobalCommentaryObject(new Comment(c), null));
                } else if ("like".equals(c.type)) {
                    likers.add(c);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        // A null comment marks the header row.
        return rows.get(position).getComment() == null ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == 0) {
            return new HeaderHolderGlobal(inflater.inflate(R.layout.social_card_header, parent, false));
        }
        return new CommentHolderGlobal(inflater.inflate(R.layout.social_card_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderHolderGlobal) {
            // The header is bound with the whole liker list and a fallback string for when that
            // list is empty, rather than with its own row object.
            String empty = holder.itemView.getContext().getString(R.string.social_card_no_likes);
            ((HeaderHolderGlobal) holder).bindItem(section, item, likers, empty);
        } else {
            ((CommentHolderGlobal) holder).bind(rows.get(position));
        }
    }
}
