/*
 * Keeps an item's commentary and tells every registered observer whenever setCommentary replaces
 * it, always reporting zero new items.
 */
package flipboard.model;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Something with social activity that observers can follow. */
public abstract class HasCommentaryItem {
    public CommentaryResult$Item commentary;
    /**
     * Copy-on-write, so an observer may add or remove observers while being notified; transient
     * keeps the list out of Gson's JSON. An observer added twice is notified twice.
     */
    private final transient List<CommentaryChangedObserver> observers = new CopyOnWriteArrayList<>();

    public interface CommentaryChangedObserver {
        void onCommentaryChanged(HasCommentaryItem item, int numNewItems);
    }

    public void addObserver(CommentaryChangedObserver o) {
        observers.add(o);
    }

    public void removeObserver(CommentaryChangedObserver o) {
        observers.remove(o);
    }

    public void setCommentary(CommentaryResult$Item c) {
        commentary = c;
        for (CommentaryChangedObserver o : observers) {
            o.onCommentaryChanged(this, 0);
        }
    }
}
