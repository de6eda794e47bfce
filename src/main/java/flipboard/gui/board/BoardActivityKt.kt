/*
 * Provides the board animation duration, the intent extra key, and two View animations that move a
 * view between its full bounds and a given Rect by scaling and translating it about its default
 * centre pivot.
 */
package flipboard.gui.board

import android.graphics.Rect
import android.view.View

val animationDuration = 300

val navFromKey = "nav_from"

/**
 * Example: a 1000x2000 view with a rect at left 100, top 200, size 500x1000 gets scale 0.5 and
 * horzOffset -250, so fromX is -150. The view's left edge then lands at 100.
 */
fun View.animateFromRect(rect: Rect, duration: Int) {
    val w = width
    val h = height
    scaleX = rect.width().toFloat() / w
    scaleY = rect.height().toFloat() / h
    val horzOffset = (w * ((1f - scaleX) / -2)).toInt()
    val vertOffset = (h * ((1f - scaleY) / -2)).toInt()
    val fromX = horzOffset + rect.left
    val fromY = vertOffset + rect.top
    translationX = fromX.toFloat()
    translationY = fromY.toFloat()

    animate().setDuration(duration.toLong())
            .translationX(0f).translationY(0f)
            .scaleX(1f).scaleY(1f)
            .start()
}

/**
 * This reverses animateFromRect: it resets the view to full size, then animates to the same scale
 * and translation. Here right holds the x translation.
 */
fun View.animateToRect(rect: Rect, duration: Int) {
    val w = width
    val h = height
    val targetScaleX = rect.width().toFloat() / w
    val targetScaleY = rect.height().toFloat() / h
    val right = (w * ((1f - targetScaleX) / -2)).toInt() + rect.left
    val top = (h * ((1f - targetScaleY) / -2)).toInt() + rect.top

    scaleX = 1f
    scaleY = 1f
    translationX = 0f
    translationY = 0f

    animate().setDuration(duration.toLong())
            .translationX(right.toFloat()).translationY(top.toFloat())
            .scaleX(targetScaleX).scaleY(targetScaleY)
            .start()
}
