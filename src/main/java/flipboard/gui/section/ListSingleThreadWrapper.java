/*
 * Checks the calling thread on every access: each override goes through list(), which throws
 * IllegalStateException naming the owner when another thread calls. AbstractList builds iteration,
 * add(T) and contains on these four methods, so those are checked as well.
 */
package flipboard.gui.section;

import java.util.AbstractList;
import java.util.List;

/** A list that may only be used on the thread that created it. */
public class ListSingleThreadWrapper<T> extends AbstractList<T> {
    private final List<T> list;
    /**
     * Captured at construction, so the owner is the thread that made the wrapper.
     */
    private final Thread thread = Thread.currentThread();

    public ListSingleThreadWrapper(List<T> list) {
        this.list = list;
    }

    private List<T> list() {
        if (Thread.currentThread() != thread) {
            throw new IllegalStateException("used off its thread " + thread.getName());
        }
        return list;
    }

    @Override
    public T get(int index) {
        return list().get(index);
    }

    @Override
    public int size() {
        return list().size();
    }

    @Override
    public void add(int index, T element) {
        list().add(index, element);
    }

    @Override
    public T remove(int index) {
        return list().remove(index);
    }
}
