/*
 * Undoes one binding of a BoardCreatorView by removing the bottom bar's click listener and
 * dropping the references held here.
 */
package flipboard.gui.board;

import android.view.View;

import butterknife.Unbinder;

public class BoardCreatorView$$ViewBinder$InnerUnbinder<T extends BoardCreatorView> implements Unbinder {
    private T target;

    View bottomBar;

    protected BoardCreatorView$$ViewBinder$InnerUnbinder(T target) {
        this.target = target;
    }

    @Override
    public final void unbind() {
        // The target is nulled on the first call, so a repeated unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        bottomBar.setOnClickListener(null);
        bottomBar = null;
        target = null;
    }
}
