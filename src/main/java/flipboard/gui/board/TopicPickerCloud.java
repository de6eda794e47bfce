/*
 * Shows the topic picker as a vertical list of rows, with fixed size and overscroll effects turned
 * off. Each constructor creates the adapter, but it is attached only when BoardCreatorView calls
 * setAdapter. The cloud exposes the picker list's selected topics and counters. Touch events go to
 * a listener stored in place of the standard one.
 */
package flipboard.gui.board;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import flipboard.model.TopicInfo;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class TopicPickerCloud extends RecyclerView {

    TopicPickerCloud$TopicPickerListAdapter adapter;
    TopicPickerCloud$OnSelectedTopicsChangedListener selectedTopicsListener;
    TopicPickerList pickerList;
    /**
     * Filled by the adapter as rows bind; getShownTopicsCount reports its size.
     */
    final Set<String> shownTopicIds = new HashSet<String>();
    int layoutResId;
    private OnTouchListener touchListener;

    public TopicPickerCloud(Context context) {
        super(context);
        initView(context);
    }

    public TopicPickerCloud(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public TopicPickerCloud(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        setHasFixedSize(true);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        setOverScrollMode(OVER_SCROLL_NEVER);
        adapter = new TopicPickerCloud$TopicPickerListAdapter(this);
    }

    public void setOnSelectedTopicsChangedListener(TopicPickerCloud$OnSelectedTopicsChangedListener listener) {
        this.selectedTopicsListener = listener;
    }

    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        // Stored instead of passed to super, so the listener only observes touches through
        // dispatchTouchEvent, and its return value cannot consume them.
        this.touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (touchListener != null) {
            touchListener.onTouch(this, e);
        }
        return super.dispatchTouchEvent(e);
    }

    public Map<String, TopicInfo> getSelectedTopics() {
        // Returns the picker list's own map; pickerList must already be set.
        return pickerList.selectedTopicsById;
    }

    public int getShownTopicsCount() {
        return shownTopicIds.size();
    }

    public int getSearchResultsSelectedCount() {
        return pickerList.seenTitles.size();
    }

}
