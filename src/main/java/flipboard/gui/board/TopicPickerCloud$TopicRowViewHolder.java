/*
 * Holds one row's tag views, binds them from the inflated row, and gives each view the adapter's
 * shared click listener and the selectable flag.
 */
package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import flipboard.gui.TopicTagView;

import java.util.List;

class TopicPickerCloud$TopicRowViewHolder extends RecyclerView.ViewHolder {
    List<TopicTagView> topicTagViews;

    final TopicPickerCloud cloud;

    public TopicPickerCloud$TopicRowViewHolder(TopicPickerCloud cloud, View v, View.OnClickListener clickListener) {
        super(v);
        this.cloud = cloud;
        // Binding must come first, since the loop below reads topicTagViews.
        ButterKnife.bind(this, v);
        for (TopicTagView topicTagView : topicTagViews) {
            topicTagView.setOnClickListener(clickListener);
            topicTagView.selectable = true;
        }
    }
}
