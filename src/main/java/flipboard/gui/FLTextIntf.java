/*
 * Every method here has the same signature as TextView's, so any TextView subclass meets the
 * contract without writing them.
 */
package flipboard.gui;

/**
 * The text calls shared by the app's text views, so layouts can use either.
 */
public interface FLTextIntf {
    void setText(CharSequence text);

    void setTextColor(int color);

    void setShadowLayer(float radius, float dx, float dy, int color);

    void setVisibility(int visibility);
}
