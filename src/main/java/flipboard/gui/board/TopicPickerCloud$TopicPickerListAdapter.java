/*
 * Feeds a TopicPickerCloud with rows taken from its TopicPickerList, plus a blank footer. Each row
 * holder shows as many topics as it has tag views, hides the rest, and records each shown topic id
 * in the cloud's shownTopicIds. One shared click listener toggles a tag's topic in the list's
 * selectedTopicsById map and mirrors the change in pendingTopics while search results are
 * displayed. It then reports the whole map to the cloud's listener.
 */
package flipboard.gui.board;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import flipboard.app.R;
import flipboard.gui.TopicTagView;
import flipboard.gui.recyclerutil.FooterRecyclerViewAdapter;
import flipboard.model.TopicInfo;

import java.util.List;

class TopicPickerCloud$TopicPickerListAdapter extends FooterRecyclerViewAdapter<RecyclerView.ViewHolder> {
    final TopicPickerCloud cloud;

    /**
     * One instance is shared by every row holder; the clicked view's tag holds the TopicInfo set
     * during binding.
     */
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TopicInfo topic = (TopicInfo) v.getTag();
            TopicPickerList list = cloud.pickerList;
            boolean checkedTopic;
            // Selection is keyed by remoteid, so two TopicInfo objects with the same id count as
            // one selection.
            if (list.selectedTopicsById.containsKey(topic.remoteid)) {
                checkedTopic = false;
                list.selectedTopicsById.remove(topic.remoteid);
                // pendingTopics changes only in SEARCH_RESULTS mode; in other modes a toggle
                // leaves it untouched.
                if (list.displayState == TopicPickerList$DisplayState.SEARCH_RESULTS) {
                    list.pendingTopics.remove(topic);
                }
            } else {
                checkedTopic = true;
                list.selectedTopicsById.put(topic.remoteid, topic);
                if (list.displayState == TopicPickerList$DisplayState.SEARCH_RESULTS) {
                    list.pendingTopics.add(topic);
                }
            }
            // Written back so a later rebind of this row draws the same selected state.
            topic.isSelected = checkedTopic;
            if (cloud.selectedTopicsListener != null) {
                // Passes the list's own map, so the listener sees later changes to it as well.
                cloud.selectedTopicsListener.onSelectedTopicsChanged(cloud.pickerList.selectedTopicsById);
            }
            v.setSelected(topic.isSelected);
        }
    };

    TopicPickerCloud$TopicPickerListAdapter(TopicPickerCloud cloud) {
        this.cloud = cloud;
    }

    @Override
    public final int getContentItemViewType(int position) {
        cloud.pickerList.getRows().get(position);
        return 0;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // cloud.layoutResId must be set before the first holder is created.
        View view = inflater.inflate(cloud.layoutResId, parent, false);
        return new TopicPickerCloud$TopicRowViewHolder(cloud, view, itemClickListener);
    }

    @Override
    public final void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        TopicPickerCloud$TopicRowViewHolder topicRowHolder = (TopicPickerCloud$TopicRowViewHolder) holder;

        TopicPickerList$TopicRow topicRow = (TopicPickerList$TopicRow) cloud.pickerList.getRows().get(position);
        List<TopicInfo> topics = topicRow.topics;

        // Iterates over the holder's tag views, not the topics: with 4 views and 3 topics, the
        // fourth view is set GONE, and topics beyond the view count are not displayed.
        int tagViewCount = topicRowHolder.topicTagViews.size();
        for (int i = 0; i < tagViewCount; i++) {
            TopicTagView topicTagView = topicRowHolder.topicTagViews.get(i);
            if (i < topics.size()) {
                TopicInfo topicInfo = topics.get(i);
                // Ids are only added here, so the set counts distinct topics bound so far.
                topicRowHolder.cloud.shownTopicIds.add(topicInfo.remoteid);
                topicTagView.setTag(topicInfo);
                topicTagView.setTopic(topicInfo.title);
                topicTagView.setSelected(topicInfo.isSelected);

                topicTagView.setVisibility(View.VISIBLE);
            } else {
                topicTagView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final int getContentItemCount() {
        // pickerList must be non-null; BoardCreatorView assigns it before handing this adapter to
        // the cloud.
        return cloud.pickerList.getRows().size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent) {
        View view = new View(parent.getContext());
        // Blank footer as wide as the list and as tall as the tabbar_height dimension, leaving
        // space at the bottom of the list.
        view.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, parent.getResources().getDimensionPixelSize(R.dimen.tabbar_height)));
        return new RecyclerView.ViewHolder(view) { };
    }
}
