package flipboard.gui.board;

import android.view.View;

import butterknife.Unbinder;

/**
 * Returned from bind; keeps the target and its clickable bottom bar.
 */
public class BoardCreatorView$$ViewBinder$InnerUnbinder<T extends BoardCreatorView> implements Unbinder {
    private T target;

    View bottomBar;

    protected BoardCreatorView$$ViewBinder$InnerUnbinder(T target) {
        this.target = target;
    }
}
