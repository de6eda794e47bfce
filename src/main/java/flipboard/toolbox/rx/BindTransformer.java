/*
 * Builds RxJava transformers that apply takeUntil with the destroyed events of an activity or
 * fragment. A stream composed with one completes at the first such event and stops delivering to
 * its subscriber.
 */
package flipboard.toolbox.rx;

import flipboard.activities.FlipboardActivity;
import flipboard.activities.FlipboardPageFragment;

import rx.Observable;

/**
 * Transformers that end a stream when its activity or fragment is destroyed.
 */
public class BindTransformer {

    public static <T> Observable.Transformer<T, T> from(FlipboardActivity activity) {
        return until(activity.destroyedEvents());
    }

    public static <T> Observable.Transformer<T, T> from(FlipboardPageFragment fragment) {
        return until(fragment.destroyedEvents());
    }

    private static <T> Observable.Transformer<T, T> until(final Observable<?> end) {
        return new Observable.Transformer<T, T>() {
            @Override
            public Observable<T> call(Observable<T> observable) {
                // takeUntil completes the stream when end emits, and also unsubscribes from the
                // upstream.
                return observable.takeUntil(end);
            }
        };
    }
}
