/*
 * Example: flatMap(new OneByOne<>()) turns one emitted list [a, b] into the items a and b in
 * order; an empty list emits nothing.
 */
package flipboard.toolbox.rx;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

/**
 * Splits each emitted list into its items (use with flatMap).
 */
public class OneByOne<T> implements Func1<List<T>, Observable<T>> {
    @Override
    public Observable<T> call(List<T> list) {
        return Observable.from(list);
    }
}
