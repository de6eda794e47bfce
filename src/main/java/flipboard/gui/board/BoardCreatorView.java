/*
 * Builds the board-creation screen around a view flipper, a vertical list, a search bar and a
 * related-topics cloud. The vertical list starts with default verticals from a bundled JSON file.
 * Search results replace that list until resetVerticals restores it. Clicking a vertical records
 * it as selectedTopic, searches topics by its title, lays the results into rows of the cloud and
 * flips to child 1. Selecting topics in the cloud slides the bottom bar in, and clearing them
 * slides it out. The bar's click handler, wired by the binder, reads selectedTopic and the cloud's
 * selections to request the board.
 */
package flipboard.gui.board;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.ButterKnife;

import flipboard.app.R;
import flipboard.gui.SectionSearchBar;
import flipboard.gui.SectionSearchBar$SearchResultObserver;
import flipboard.model.DefaultVerticals;
import flipboard.model.SearchResultCategory;
import flipboard.model.SearchResultItem;
import flipboard.model.TopicInfo;
import flipboard.model.flapresponse.SectionSearchResponse;
import flipboard.service.FlapClient;
import flipboard.service.FlipboardManager;
import flipboard.toolbox.rx.ObserverAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.internal.operators.OperatorToObservableList;

public class BoardCreatorView extends FrameLayout implements SectionSearchBar$SearchResultObserver,  TopicPickerCloud$OnSelectedTopicsChangedListener, VerticalsRecyclerView$OnVerticalClickListener {

    ViewFlipper viewFlipper;
    SectionSearchBar sectionSearchBar;
    VerticalsRecyclerView verticalsRecyclerView;
    TextView titleTextView;
    TopicPickerCloud relatedTopicsCloud;
    View bottomBar;

    /**
     * Vertical last clicked; its remote id leads the topic list sent on board creation, and its
     * title is the first createBoard argument.
     */
    TopicInfo selectedTopic;
    /**
     * Pixel distance the bottom bar moves down when hidden; set by the binder.
     */
    int bottomBarHeight;
    /**
     * May be null; the binder checks for that before notifying.
     */
    BoardCreatorView$OnCreateBoardListener createBoardListener;

    /**
     * Defaults kept so resetVerticals can restore them after search results replace the list.
     */
    List<TopicInfo> verticals;

    public BoardCreatorView(Context context) {
        super(context);
        // Inflation must come before ButterKnife.bind, which finds the bound views inside this
        // layout; the view fields used below stay null until bind runs.
        LayoutInflater.from(context).inflate(R.layout.create_board_activity_layout, this);
        ButterKnife.bind(this);

        // Loads the default verticals from the named JSON file using the application-wide context.
        DefaultVerticals defaultVerticals = FlipboardManager.loadJson(FlipboardManager.instance.appContext, "default_verticals.json", DefaultVerticals.class);
        verticals = defaultVerticals.verticals;
        verticalsRecyclerView.setOnVerticalClickListener(this);
        verticalsRecyclerView.setVerticals(verticals);

        // our search bar is all caps so force the user to enter all caps too
        InputFilter.AllCaps allCaps = new InputFilter.AllCaps();
        sectionSearchBar.setFilters(new InputFilter[] { allCaps });
        // Restricts the bar to vertical queries; results come back through onSearchResults and
        // resetVerticals on this view.
        sectionSearchBar.setQueryType("vertical");
        sectionSearchBar.setSearchResultObserver(this);

        relatedTopicsCloud.setOnSelectedTopicsChangedListener(this);
    }

    @Override
    public final void onVerticalClick(TopicInfo vertical) {
        ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);

        selectedTopic = vertical;
        String topicName = vertical.title;
        titleTextView.setText(topicName);
        // Each response is flattened into single items, and OperatorToObservableList gathers every
        // item into one list emitted on completion, so onNext below runs once per search, with an
        // empty list when there were no items.
        FlapClient.searchSections(topicName, "topic").flatMap(new Func1<SectionSearchResponse, Observable<SearchResultItem>>() {
            //this combination of maps and functions turns the section search results into a list of real topics
            //CHECKSTYLE.OFF: AnonInnerLength
            @Override
            public Observable<SearchResultItem> call(SectionSearchResponse sectionSearchResponse) {
                return Observable.from(sectionSearchResponse.searchResultItems);
            }
        }).lift(OperatorToObservableList.<SearchResultItem>instance())
                .map(new Func1<List<SearchResultItem>, Object>() {
                    @Override
                    public Object call(List<SearchResultItem> searchResultItems) {
                        List<TopicInfo> topics = new ArrayList<TopicInfo>();
                        for (SearchResultItem searchResultItem : searchResultItems) {
                            TopicInfo topic = new TopicInfo();
                            topic.feedType = "topic";
                            // The cast assumes remoteid holds a String; any other type throws
                            // ClassCastException inside the stream.
                            topic.remoteid = (String) searchResultItem.remoteid;
                            topic.title = searchResultItem.title;
                            topics.add(topic);
                        }
                        return topics;
                    }
                }).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // The map step above always returns a List<TopicInfo>, so this unchecked
                        // cast holds.
                        List<TopicInfo> searchResultItems = (List<TopicInfo>) o;
                        TopicPickerCloud cloud = relatedTopicsCloud;
                        int width = getWidth();
                        // layout used for each row of topic tags
                        cloud.layoutResId = 2130903100;
                        // A new TopicPickerList, sized to this view's current width, replaces any
                        // earlier one on each vertical click, so the cloud stops referring to the
                        // previous list and its selections.
                        cloud.pickerList = new TopicPickerList(cloud.adapter, width);
                        TopicPickerList pickerList = cloud.pickerList;
                        if (!pickerList.allTopics.isEmpty()) {
                            pickerList.allTopics.clear();
                            pickerList.selectedTopicsById.clear();
                            pickerList.rows.clear();
                            pickerList.topicRows.clear();
                        }
                        pickerList.allTopics.addAll(searchResultItems);
                        // Working copy that fillRow draws from, leaving allTopics intact.
                        List<TopicInfo> remainingTopics = new ArrayList<TopicInfo>(searchResultItems);
                        // top up the last, possibly partly filled row first
                        if (!pickerList.topicRows.isEmpty()) {
                            TopicPickerList$TopicRow lastRow = pickerList.topicRows.get(pickerList.topicRows.size() - 1);
                            // The row is refreshed at its adapter position only when fillRow
                            // returns true.
                            if (pickerList.fillRow(lastRow, remainingTopics)) {
                                pickerList.adapter.notifyItemChanged(pickerList.indexOfRow(lastRow));
                            }
                        }
                        // New rows are appended after all existing rows; for example, with 3 rows
                        // present and fillRow placing 4 topics per row, 10 topics insert rows 3 to
                        // 5 and insertedCount ends at 3.
                        int insertStart = pickerList.rows.size();
                        int insertedCount = 0;
                        // fillRow must remove the topics it places from remainingTopics, or this
                        // loop never ends.
                        while (!remainingTopics.isEmpty()) {
                            TopicPickerList$TopicRow row = new TopicPickerList$TopicRow();
                            pickerList.fillRow(row, remainingTopics);
                            pickerList.topicRows.add(row);
                            pickerList.rows.add(row);
                            insertedCount++;
                        }
                        pickerList.adapter.notifyItemRangeInserted(insertStart, insertedCount);
                        // Setting the adapter again makes the RecyclerView rebind every row
                        // against the new pickerList.
                        cloud.setAdapter(cloud.adapter);
                        // Switches the flipper to child index 1 once the cloud is filled.
                        viewFlipper.setDisplayedChild(1);
                    }
                });
    }

    @Override
    public final void onSearchResults(List<SearchResultCategory> searchResultCategories, long took) {
        final List<TopicInfo> topics = new ArrayList<TopicInfo>();
        for (SearchResultCategory searchResultCategory : searchResultCategories) {
            // Only categories named topic, compared case-insensitively, contribute; with no such
            // category the vertical list becomes empty.
            if (searchResultCategory.category.equalsIgnoreCase("topic")) {
                for (SearchResultItem searchResultItem : searchResultCategory.searchResultItems) {
                    TopicInfo topic = new TopicInfo();
                    topic.feedType = "topic";
                    topic.remoteid = (String) searchResultItem.remoteid;
                    topic.title = searchResultItem.title;
                    topics.add(topic);
                }
            }
        }
        // post queues the update on the view's UI thread, so it works whichever thread delivers
        // the results; topics is final so the Runnable can read it.
        post(new Runnable() {
            @Override
            public void run() {
                verticalsRecyclerView.setVerticals(topics);
            }
        });
    }

    @Override
    public final void onSearchProgress(long time) { }

    @Override
    public final void resetVerticals() {
        // Puts back the defaults loaded in the constructor, undoing any search results shown.
        verticalsRecyclerView.setVerticals(verticals);
    }

    @Override
    public final void onSelectedTopicsChanged(Map<String, TopicInfo> topics) {
        // Any selection slides the bar up to its resting place over 200 ms and makes it visible as
        // the slide starts. An empty selection slides it down by bottomBarHeight and sets it GONE
        // only when the slide ends, so it stays visible while moving.
        if (!topics.isEmpty()) {
            bottomBar.animate().translationY(0).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    bottomBar.setVisibility(VISIBLE);
                }
            });
        } else {
            bottomBar.animate().translationY(bottomBarHeight).setDuration(200).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    bottomBar.setVisibility(GONE);
                }
            });
        }
    }

    /**
     * Only one listener is held: a later call replaces the earlier one, and null turns the
     * callback off.
     */
    public void setOnCreateBoardListener(BoardCreatorView$OnCreateBoardListener listener) {
        this.createBoardListener = listener;
    }
}
