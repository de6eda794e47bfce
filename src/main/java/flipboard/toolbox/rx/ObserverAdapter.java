/*
 * Every callback is empty, so an instance that doesn't override onError silently drops errors
 * instead of throwing them.
 */
package flipboard.toolbox.rx;

import rx.Observer;

/**
 * An Observer that ignores every event; subclasses override the ones they need.
 */
public class ObserverAdapter<T> implements Observer<T> {
    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(T t) {
    }
}
