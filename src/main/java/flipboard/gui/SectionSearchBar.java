/*
 * Search field that watches its own text and starts a section search on each change. Every change
 * first drops the search already running. Blank text then resets the observer, and any other text
 * starts a FlapClient search whose response is handled on the main thread. The observer must be
 * set before any text change, since every change reports to it.
 */
package flipboard.gui;

import android.content.Context;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

import flipboard.model.SearchResultCategory;
import flipboard.model.flapresponse.SectionSearchResponse;
import flipboard.service.FlapClient;
import flipboard.toolbox.rx.ObserverAdapter;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Search field: each change of the text searches sections of the query type and reports the
 * results to the observer; an empty text resets the observer instead.
 */
public class SectionSearchBar extends EditText implements TextWatcher {

    private String queryType;
    private SectionSearchBar$SearchResultObserver observer;
    private Subscription search;

    public SectionSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The field registers itself as its own watcher, so afterTextChanged runs on every edit,
        // including programmatic setText calls.
        addTextChangedListener(this);
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setSearchResultObserver(SectionSearchBar$SearchResultObserver observer) {
        this.observer = observer;
    }

    @Override
    public void afterTextChanged(Editable text) {
        // Only the latest query's results are reported.
        if (search != null) {
            search.unsubscribe();
        }
        // Trimming makes text of only spaces count as empty, so "  " resets the observer instead
        // of searching.
        String query = text.toString().trim();
        if (query.isEmpty()) {
            observer.resetVerticals();
            return;
        }
        // The start time comes from elapsedRealtime, which wall-clock changes do not affect, so
        // took is a true duration.
        final long start = SystemClock.elapsedRealtime();
        search = FlapClient.searchSections(query, queryType).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ObserverAdapter<SectionSearchResponse>() {
                    @Override
                    public void onNext(SectionSearchResponse response) {
                        // Progress and then results are reported with the same took value, always
                        // in that order.
                        long took = SystemClock.elapsedRealtime() - start;
                        observer.onSearchProgress(took);
                        observer.onSearchResults(response.searchResultCategories, took);
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) { }
}
