/*
 * Base for the app's page fragments. It gives typed access to the hosting FlipboardActivity and a
 * destroyed stream that works like the activity's.
 */
package flipboard.activities;

import android.support.v4.app.Fragment;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Base fragment of the app's pages, hosted by a FlipboardActivity.
 */
public class FlipboardPageFragment extends Fragment {
    private final PublishSubject<Void> destroyed = PublishSubject.create();

    public FlipboardActivity getFlipboardActivity() {
        // Throws ClassCastException if the host is not a FlipboardActivity, and returns null while
        // the fragment is not attached.
        return (FlipboardActivity) getActivity();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only subscribers present at this moment receive the event.
        destroyed.onNext(null);
    }

    /** Emits once when this fragment is destroyed. */
    public Observable<Void> destroyedEvents() {
        return destroyed;
    }
}
