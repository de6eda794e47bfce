// Stand-in for the bottomsheet library's BottomSheetLayout, written from its callers; not the real library.
package com.flipboard.bottomsheet;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A FrameLayout that slides a sheet view up from its bottom over its content. The sheet first
 * peeks (shows peekSheetTranslation px) or, if that is unset or covers it whole, expands. A tap
 * outside the sheet dismisses it.
 */
public class BottomSheetLayout extends FrameLayout {
    public enum State { HIDDEN, PREPARING, PEEKED, EXPANDED }

    public interface OnSheetStateChangeListener {
        void onSheetStateChanged(State state);
    }

    private final List<OnSheetStateChangeListener> listeners = new CopyOnWriteArrayList<>();
    private final View dimView;
    private State state = State.HIDDEN;
    private View sheetView;
    private BaseViewTransformer viewTransformer;
    private float peekSheetTranslation;
    private boolean shouldDimContentView;
    private float sheetTranslation;
    private ValueAnimator animator;

    public BottomSheetLayout(Context context) {
        this(context, null);
    }

    /**
     * Only a tap on the dim view is handled here; this stub has no dragging, unlike the library,
     * where the user can drag the sheet between peeked and expanded or down to dismiss it.
     */
    public BottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimView = new View(context);
        dimView.setBackgroundColor(Color.BLACK);
        dimView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissSheet();
            }
        });
    }

    public void showWithSheetView(View view) {
        showWithSheetView(view, null);
    }

    public void showWithSheetView(View view, BaseViewTransformer transformer) {
        stopAnimation();
        removeView(sheetView);
        removeView(dimView);
        sheetView = view;
        viewTransformer = transformer;
        sheetTranslation = 0;
        addView(dimView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LayoutParams params = new LayoutParams(view.getLayoutParams() != null ? view.getLayoutParams().width : LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        view.setClickable(true);
        addView(view, params);
        setState(State.PREPARING);
        // Posted so it runs after the layout pass has measured the sheet.
        post(new Runnable() {
            @Override
            public void run() {
                if (sheetView != null) {
                    peekSheet();
                }
            }
        });
    }

    private void peekSheet() {
        if (peekSheetTranslation > 0 && peekSheetTranslation < sheetView.getHeight()) {
            animateTo(peekSheetTranslation, State.PEEKED);
        } else {
            animateTo(sheetView.getHeight(), State.EXPANDED);
        }
    }

    public void dismissSheet() {
        if (sheetView != null) {
            animateTo(0, State.HIDDEN);
        }
    }

    public boolean isSheetShowing() {
        return state != State.HIDDEN;
    }

    public void setPeekSheetTranslation(float peekSheetTranslation) {
        this.peekSheetTranslation = peekSheetTranslation;
    }

    public void setShouldDimContentView(boolean shouldDimContentView) {
        this.shouldDimContentView = shouldDimContentView;
    }

    public void addOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        listeners.add(listener);
    }

    public void removeOnSheetStateChangeListener(OnSheetStateChangeListener listener) {
        listeners.remove(listener);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (sheetView != null) {
            setSheetTranslation(sheetTranslation);
        }
    }

    private void setSheetTranslation(float translation) {
        sheetTranslation = translation;
        int height = sheetView.getHeight();
        sheetView.setTranslationY(height - translation);
        dimView.setAlpha(shouldDimContentView && height > 0 ? 0.5f * translation / height : 0);
        if (viewTransformer != null) {
            viewTransformer.transformView(translation, height, this, sheetView);
        }
    }

    private void animateTo(float translation, final State endState) {
        stopAnimation();
        animator = ValueAnimator.ofFloat(sheetTranslation, translation).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setSheetTranslation((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endState == State.HIDDEN) {
                    removeView(sheetView);
                    removeView(dimView);
                    sheetView = null;
                    viewTransformer = null;
                }
                setState(endState);
            }
        });
        animator.start();
    }

    private void stopAnimation() {
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    private void setState(State state) {
        if (this.state != state) {
            this.state = state;
            for (OnSheetStateChangeListener listener : listeners) {
                listener.onSheetStateChanged(state);
            }
        }
    }
}
