/*
 * Scales a view on both axes at once with an AnimatorSet and reports the end to an optional
 * APMAnimationListener.
 */
package com.evrara.apmsticker.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * The badge's bounce.
 */
public class ViewAnimationHelper {

    /**
     * Scales the view from one size to another, then calls the listener.
     */
    public static void bounce(View view, long duration, float from, float to, final APMAnimationListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.setDuration(duration);
        // Both axes share the same from and to values, so the view keeps its proportions; from 1
        // to 1.2, for example, enlarges it by a fifth around its pivot.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", from, to), ObjectAnimator.ofFloat(view, "scaleY", from, to));
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // onAnimationEnd also runs after a cancel, so the listener is told in either case.
                // A null listener is skipped.
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
        set.start();
    }
}
