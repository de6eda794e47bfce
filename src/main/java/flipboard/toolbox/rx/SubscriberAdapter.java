/*
 * Empty callbacks as in ObserverAdapter; as a Subscriber it can also unsubscribe itself and call
 * request for backpressure.
 */
package flipboard.toolbox.rx;

import rx.Subscriber;

/**
 * A Subscriber that ignores every event; subclasses override the ones they need.
 */
public class SubscriberAdapter<T> extends Subscriber<T> {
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
