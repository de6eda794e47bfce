/*
 * Wires a BoardCreatorView to its inflated layout: each view is looked up by id, cast and stored
 * on the target, and the bottom bar gets a debounced click handler. A click collects the chosen
 * topic plus every topic selected in the related-topics cloud and asks the backend to create a
 * board. On a non-null response it notifies the view's create-board listener. The returned
 * unbinder keeps its own reference to the bottom bar so it can detach that handler later.
 */
package flipboard.gui.board;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import flipboard.model.BoardsResponse;
import flipboard.model.TopicInfo;
import flipboard.service.FlapClient;
import flipboard.toolbox.rx.ObserverAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

//CHECKSTYLE.OFF
public class BoardCreatorView$$ViewBinder<T extends BoardCreatorView> implements ViewBinder<T> {
  @Override
  public final Unbinder bind(final Finder finder, final T target, Object source) {
    BoardCreatorView$$ViewBinder$InnerUnbinder<T> unbinder = new BoardCreatorView$$ViewBinder$InnerUnbinder<T>(target);
    View view;
    // Each required lookup throws if its view is absent, so the layout must contain all six ids
    // used here.
    view = finder.findRequiredView(source, 2131886370, "field 'viewFlipper'");
    target.viewFlipper = finder.castView(view, 2131886370, "field 'viewFlipper'");
    view = finder.findRequiredView(source, 2131886371, "field 'sectionSearchBar'");
    target.sectionSearchBar = finder.castView(view, 2131886371, "field 'sectionSearchBar'");
    view = finder.findRequiredView(source, 2131886372, "field 'verticalsRecyclerView'");
    target.verticalsRecyclerView = finder.castView(view, 2131886372, "field 'verticalsRecyclerView'");
    view = finder.findRequiredView(source, 2131886373, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, 2131886373, "field 'titleTextView'");
    view = finder.findRequiredView(source, 2131886374, "field 'relatedTopicsCloud'");
    target.relatedTopicsCloud = finder.castView(view, 2131886374, "field 'relatedTopicsCloud'");
    view = finder.findRequiredView(source, 2131886375, "field 'bottomBar' and method 'onCreateBoardClick'");
    target.bottomBar = view;
    // Kept on the unbinder so unbind can clear the click listener set below.
    unbinder.bottomBar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public final void doClick(View v) {
        // tell the backend to create a board
        Map<String, TopicInfo> selectedTopics = target.relatedTopicsCloud.getSelectedTopics();
        // Capacity covers the cloud selections plus the primary topic added first; two selections,
        // for example, give a three-element list.
        List<String> topics = new ArrayList<String>(selectedTopics.size() + 1);
        // selectedTopic is assigned in onVerticalClick and must be non-null before the bar is
        // clicked.
        topics.add(target.selectedTopic.remoteid);
        for (TopicInfo topic : selectedTopics.values()) {
          topics.add(topic.remoteid);
        }
        // The request runs on the io scheduler and results are delivered on the Android main
        // thread, where the listener may touch views.
        FlapClient.client().createBoard(target.selectedTopic.title, topics).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new ObserverAdapter<BoardsResponse>() {
          @Override
          public void onNext(BoardsResponse response) {
            if (response != null && target.createBoardListener != null) {
              target.createBoardListener.onCreateBoard();
            }
          }

          @Override
          public void onError(Throwable e) {
            // Failures are only printed, and the listener is not called.
            e.printStackTrace();
          }
        });
      }
    });
    // The view slides the bar down by this many pixels to hide it when no topic is selected.
    target.bottomBarHeight = finder.getContext(source).getResources().getDimensionPixelSize(2131755489);
    return unbinder;
  }
}
