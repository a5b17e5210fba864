/*
 * Animates the badge popup between two boxes by rewriting its FrameLayout size and margins on each
 * frame of a fraction running 0 to 1 or 1 to 0. Open and close share one routine and differ only
 * in direction: the given width, height, left and top are the box at fraction 0, and the deltas
 * carry it to the box at fraction 1. The popup's padding is cleared for the run and restored only
 * after opening, and the listener hears once the run ends.
 */
package com.evrara.apmsticker.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;
import android.widget.FrameLayout;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmsticker.views.apm.APMBadgeBig;

/**
 * Property animations (API 11 and up) of the badge's popup: it grows from the badge's rectangle to its
 * open box and shrinks back, by its size and its margins in a FrameLayout. The deltas are start minus
 * end, as APMBadgeBig computes them.
 */
public class HoneycombAnimator {

    /**
     * Length of one open or close, in milliseconds, as ValueAnimator.setDuration takes it.
     */
    private static final long DURATION = 300;

    public static void animateOpen(View view, int width, int height, int left, int top,
                                   int widthDelta, int heightDelta, int leftDelta, int topDelta, APMAnimationListener listener) {
        animate(view, width, height, left, top, widthDelta, heightDelta, leftDelta, topDelta, 0f, 1f, listener);
    }

    public static void animateClose(View view, int width, int height, int left, int top,
                                    int widthDelta, int heightDelta, int leftDelta, int topDelta, APMAnimationListener listener) {
        // Closing runs the same values backwards: the fraction falls from 1 to 0, so the box ends
        // where the given width, height and margins put it.
        animate(view, width, height, left, top, widthDelta, heightDelta, leftDelta, topDelta, 1f, 0f, listener);
    }

    public static float getX(View view) {
        return view.getX();
    }

    public static void setX(View view, float x) {
        view.setX(x);
    }

    private static void animate(final View view, final int width, final int height, final int left, final int top,
                                final int widthDelta, final int heightDelta, final int leftDelta, final int topDelta,
                                final float from, final float to, final APMAnimationListener listener) {
        // the open box's padding (the popup's border) is there only while it is open
        setOpenPadding(view, false);
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (Float) animation.getAnimatedValue();
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                // Worked: width 400, widthDelta 300 and fraction 0.5 give 400 - 150 = 250; at
                // fraction 1 the width is 100.
                params.width = width - Math.round(widthDelta * fraction);
                params.height = height - Math.round(heightDelta * fraction);
                params.leftMargin = left - Math.round(leftDelta * fraction);
                params.topMargin = top - Math.round(topDelta * fraction);
                // Writing the params back through setLayoutParams requests a new layout; changing
                // the fields of the params object alone would not.
                view.setLayoutParams(params);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // to is 1 only for animateOpen, so the border padding comes back after opening and
                // stays off after closing.
                setOpenPadding(view, to == 1f);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        animator.start();
    }

    /**
     * Only an APMBadgeBig has end paddings; any other view keeps its padding untouched.
     */
    private static void setOpenPadding(View view, boolean open) {
        if (view instanceof APMBadgeBig) {
            APMBadgeBig big = (APMBadgeBig) view;
            if (open) {
                view.setPadding(big.getPaddingLeftAtEnd(), big.getPaddingTopAtEnd(), big.getPaddingRightAtEnd(), big.getPaddingBottomAtEnd());
            } else {
                view.setPadding(0, 0, 0, 0);
            }
        }
    }
}
