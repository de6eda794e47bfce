/*
 * Holds one section's meta and items and loads them from POST /section one page at a time; the
 * pageKey from the last answer marks where the next page starts. fetchNew replaces the items and
 * fetchMore appends to them. Both go through fetch, which publishes progress on eventBus and keeps
 * the running fetch in lastFetch, so repeated calls share it. observeItems hands out a snapshot
 * and starts a forced reload when the section is empty. eventBus subscribers see FETCH_STARTED on
 * the caller's thread and the later events on the main thread.
 */
package flipboard.service;

import flipboard.model.FeedItem;
import flipboard.model.FeedSectionLink;
import flipboard.model.TocSection;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * A section of items (topic, vertical, board, magazine, cover) fetched from the server page by page.
 * Each fetch publishes FETCH_STARTED, one NEW_ITEM per item and FETCH_ENDED on eventBus, from a background thread.
 */
public class Section {
    public enum SectionItemMessage { FETCH_STARTED, NEW_ITEM, FETCH_ENDED }

    public static class SectionItemEvent {
        public final SectionItemMessage message;
        public final FeedItem item;
        public final boolean loadMore;

        public SectionItemEvent(SectionItemMessage message, FeedItem item, boolean loadMore) {
            this.message = message;
            this.item = item;
            this.loadMore = loadMore;
        }
    }

    /** The section's event stream. */
    public static class EventBus {
        /**
         * toSerialized lets post be called from several threads without breaking the Observable
         * contract; as a PublishSubject it gives late subscribers no past events.
         */
        private final Subject<SectionItemEvent, SectionItemEvent> subject = PublishSubject.<SectionItemEvent>create().toSerialized();

        public Observable<SectionItemEvent> events() {
            return subject;
        }

        public Observable<SectionItemEvent> events(SectionItemMessage message) {
            // Each call builds a new filtered view of the one shared stream.
            return subject.filter(e -> e.message == message);
        }

        void post(SectionItemMessage message, FeedItem item, boolean loadMore) {
            subject.onNext(new SectionItemEvent(message, item, loadMore));
        }
    }

    public static class Meta {
        public String remoteid;
        public String boardId;
        public String title;
        public String imageURL;
        public String feedType;
        /**
         * The default for any Meta built through its no-argument constructor, which Gson also
         * uses, so a page meta without a service keeps "flipboard".
         */
        public String service = "flipboard";
        public boolean singleItemPages;
        public List<FeedSectionLink> subsections;
    }

    /** One page of items as POST /section answers (also the answer of POST /similar). */
    static class Page {
        Meta meta;
        List<FeedItem> items;
        String pageKey;
    }

    /**
     * volatile so that a Meta swapped in by fetch is seen by readers on other threads.
     */
    public volatile Meta meta = new Meta();
    /**
     * Copy-on-write so readers such as observeItems and findItem can iterate while a fetch clears
     * or appends on the main thread.
     */
    public final List<FeedItem> items = new CopyOnWriteArrayList<>();
    public final EventBus eventBus = new EventBus();
    private boolean isBoard;
    private boolean fetching;
    private boolean fetched;
    /**
     * null until an answer carries a pageKey, and again whenever an answer has none; either way
     * canFetchMore is false.
     */
    private volatile String pageKey;
    /**
     * Starts as an empty Observable, so fetchNew and fetchMore have something to return before any
     * fetch.
     */
    private Observable<List<FeedItem>> lastFetch = Observable.empty();

    public Section(String sectionId, String title, String service, String imageUrl, boolean isPrivate) {
        meta.remoteid = sectionId;
        meta.title = title;
        meta.service = service;
        meta.imageURL = imageUrl;
    }

    public Section(TocSection toc) {
        meta.remoteid = toc.remoteid;
        meta.boardId = toc.boardId;
        meta.title = toc.title;
        meta.feedType = toc.feedType;
        meta.imageURL = toc.imageURL;
    }

    public String getSectionId() {
        return meta.remoteid;
    }

    public String getTitle() {
        return meta.title;
    }

    public String getShareTitle() {
        return meta.title;
    }

    public String getShareImageUrl() {
        return meta.imageURL;
    }

    public String getFeedType() {
        // setIsBoard(true) overrides whatever feedType the meta holds.
        return isBoard ? "board" : meta.feedType;
    }

    public void setIsBoard(boolean isBoard) {
        this.isBoard = isBoard;
    }

    public List<FeedItem> items() {
        return items;
    }

    /** The items held now, as one list; fetches the first page again (after the list is delivered) when there are none. */
    public Observable<List<FeedItem>> observeItems() {
        // defer copies the items at subscription time, not when observeItems is called. The reload
        // starts only after the snapshot is delivered, and only if the snapshot was empty.
        return Observable.defer(() -> Observable.<List<FeedItem>>just(new ArrayList<>(items))
                .doOnCompleted(() -> {
                    if (items.isEmpty()) {
                        fetchNew(true);
                    }
                }));
    }

    public synchronized boolean canFetchMore() {
        return pageKey != null && !fetching;
    }

    /**
     * Fetches the first page, replacing the items. Without force it does nothing once fetched or while fetching.
     * Returns the fetch's page (replayed; errors arrive as onError); the fetch runs whether or not it is subscribed.
     */
    public synchronized Observable<List<FeedItem>> fetchNew(boolean force) {
        // && binds first, so this reads fetching || (fetched && !force). Example: when fetched and
        // not fetching, force false returns lastFetch and force true starts a new fetch; while
        // fetching, even force returns the running fetch.
        return fetching || fetched && !force ? lastFetch : fetch(null);
    }

    /** Fetches the next page, adding its items; does nothing unless canFetchMore(). */
    public synchronized Observable<List<FeedItem>> fetchMore() {
        // fetch(pageKey) asks for the page after the last one received.
        return canFetchMore() ? fetch(pageKey) : lastFetch;
    }

    /** The page is read on an io thread; the items change and the events go out on the main thread. */
    private Observable<List<FeedItem>> fetch(String key) {
        boolean more = key != null;
        fetching = true;
        // Posted at once on the calling thread, before the request starts.
        eventBus.post(SectionItemMessage.FETCH_STARTED, null, more);
        lastFetch = Observable.fromCallable(() -> FlapClient.client().call("/section", FlapClient.args("id", getSectionId(), "pageKey", key), Page.class))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .map(page -> {
                    // The whole Meta is replaced, so the fields the constructor set are
                    // overwritten by the server's.
                    meta = page.meta;
                    if (!more) {
                        // Only a first-page fetch clears; a fetchMore appends after the current
                        // items.
                        items.clear();
                    }
                    items.addAll(page.items);
                    for (FeedItem item : page.items) {
                        eventBus.post(SectionItemMessage.NEW_ITEM, item, more);
                    }
                    // An answer without a pageKey ends paging until the next fetchNew.
                    pageKey = page.pageKey;
                    fetched = true;
                    return page.items;
                })
                .doOnTerminate(() -> {
                    // Runs on the main thread after success or error, so FETCH_ENDED always
                    // follows FETCH_STARTED and fetching is released even when the request fails.
                    fetching = false;
                    eventBus.post(SectionItemMessage.FETCH_ENDED, null, more);
                }).cache();
        // Subscribing here starts the request now; the empty error handler keeps RxJava from
        // throwing OnErrorNotImplementedException when no one else handles a failure.
        lastFetch.subscribe(page -> { }, error -> { });
        return lastFetch;
    }

    /** True for this section's own id (a subsection picked from its masthead is another section, opened on its own). */
    public boolean containsSectionId(String sectionId) {
        return getSectionId().equals(sectionId);
    }

    /** The item with this id among the items and the children of group items. */
    public FeedItem findItem(String itemId) {
        // Looks one level into group items: each item is checked before its children, and deeper
        // nesting is not searched. itemId must not be null.
        for (FeedItem item : items) {
            if (itemId.equals(item.id)) {
                return item;
            }
            if (item.items != null) {
                for (FeedItem child : item.items) {
                    if (itemId.equals(child.id)) {
                        return child;
                    }
                }
            }
        }
        return null;
    }

    public boolean usesSingleItemPages() {
        return meta.singleItemPages;
    }

    /** Social activity is kept by the server for flipboard sections only. */
    public boolean isSocialUpdateAllowed() {
        return "flipboard".equals(meta.service);
    }

    public boolean countsAllCommentary() {
        return "flipboard".equals(meta.service);
    }
}
