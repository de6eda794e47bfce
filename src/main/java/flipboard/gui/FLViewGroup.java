/*
 * Base for view groups that measure and place their children by hand. A subclass measures each
 * child with measureChildView and adds up sizes with getChildWidth and getChildHeight. It then
 * places children with the layout helpers and adds each returned size to a running offset. Every
 * helper casts the layout params to MarginLayoutParams, and the overrides at the end make sure
 * each added child has them.
 */
package flipboard.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

/**
 * A ViewGroup with helpers for hand-written measure and layout. Children use MarginLayoutParams;
 * GONE children measure and lay out as 0.
 */
public abstract class FLViewGroup extends ViewGroup {
    public FLViewGroup(Context context) {
        super(context);
    }

    public FLViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FLViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Static, so it can be called without an instance; unlike getChildWidth it leaves margins out.
     */
    public static int measuredWidth(View view) {
        return view.getVisibility() == GONE ? 0 : view.getMeasuredWidth();
    }

    /**
     * A GONE child is not measured and may keep an old measured size, but the size helpers return
     * 0 for GONE, so that old value is never used.
     */
    protected void measureChildView(View child, int widthMeasureSpec, int heightMeasureSpec) {
        if (child.getVisibility() != GONE) {
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
        }
    }

    /** Measured width plus horizontal margins. */
    protected int getChildWidth(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getVisibility() == GONE ? 0 : child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
    }

    /** Measured height plus vertical margins. */
    protected int getChildHeight(View child) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        return child.getVisibility() == GONE ? 0 : child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    /** Lays the child out from left, placed vertically between top and bottom by gravity; returns the width used. */
    protected int layoutLeft(View child, int left, int top, int bottom, int gravity) {
        // Returning 0 for a GONE child lets callers add the result to their offset with no special
        // case.
        if (child.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int x = left + lp.leftMargin;
        int y = childTop(child, top, bottom, gravity);
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        // Returns the full width including margins, e.g. leftMargin 4, width 40 and rightMargin 6
        // give 50, which is where the next child's left edge should start.
        return getChildWidth(child);
    }

    /** Lays the child out from top, placed horizontally between left and right by gravity; returns the height used. */
    protected int layoutTop(View child, int top, int left, int right, int gravity) {
        if (child.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int x = childLeft(child, left, right, gravity);
        int y = top + lp.topMargin;
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        return getChildHeight(child);
    }

    /** Lays the child out up from bottom, placed horizontally between left and right by gravity; returns the height used. */
    protected int layoutBottom(View child, int bottom, int left, int right, int gravity) {
        if (child.getVisibility() == GONE) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        int x = childLeft(child, left, right, gravity);
        // Works upward: with bottom 200, bottomMargin 8 and height 50 the child spans 142 to 192.
        // The caller subtracts the returned height from its bottom to place the next child.
        int y = bottom - lp.bottomMargin - child.getMeasuredHeight();
        child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
        return getChildHeight(child);
    }

    private static int childLeft(View child, int left, int right, int gravity) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // Only the horizontal bits of gravity count, and under the mask START and END reduce to
        // LEFT and RIGHT. Any value other than RIGHT or CENTER_HORIZONTAL, including 0, places the
        // child at left plus its left margin.
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                return right - lp.rightMargin - child.getMeasuredWidth();
            case Gravity.CENTER_HORIZONTAL:
                // Centring ignores margins: left 0, right 100 and width 40 give 30.
                return left + (right - left - child.getMeasuredWidth()) / 2;
            default:
                return left + lp.leftMargin;
        }
    }

    private static int childTop(View child, int top, int bottom, int gravity) {
        MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
        // The vertical case mirrors the horizontal one: BOTTOM uses the bottom margin,
        // CENTER_VERTICAL ignores margins, and any other value falls back to top plus the top
        // margin.
        switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
            case Gravity.BOTTOM:
                return bottom - lp.bottomMargin - child.getMeasuredHeight();
            case Gravity.CENTER_VERTICAL:
                return top + (bottom - top - child.getMeasuredHeight()) / 2;
            default:
                return top + lp.topMargin;
        }
    }

    /**
     * These four overrides make every child carry MarginLayoutParams, whether they come from XML,
     * from the defaults or from conversion, and the casts above rely on that.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        // Converting from params without margins keeps their width and height and sets the margins
        // to zero.
        return new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }
}
