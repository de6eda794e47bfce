// Stand-in for the bottomsheet library's BaseViewTransformer, written from its callers; not the real library.
package com.flipboard.bottomsheet;

import android.view.View;

/**
 * Told each time the sheet moves, so callers can move other views along with it.
 */
public abstract class BaseViewTransformer {
    /** translation: how much of the sheet shows, from 0 to sheetHeight. */
    public abstract void transformView(float translation, float sheetHeight, BottomSheetLayout parent, View sheetView);
}
