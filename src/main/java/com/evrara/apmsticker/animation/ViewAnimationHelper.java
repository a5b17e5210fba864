package com.evrara.apmsticker.animation;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;

/**
 * Fades and the touch feedback of the popup's screens.
 */
public class ViewAnimationHelper {

    /**
     * Shows the view and fades it in.
     */
    public static void fadeIn(Activity activity, View view, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_in);
        animation.setAnimationListener(listener);
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }

    /**
     * Fades the view out; its visibility is left to the listener.
     */
    public static void fadeOut(Activity activity, View view, Animation.AnimationListener listener) {
        Animation animation = AnimationUtils.loadAnimation(activity, android.R.anim.fade_out);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
    }

    /**
     * A short press: the view shrinks a little and comes back.
     */
    public static void animateTouch(View view) {
        ScaleAnimation animation = new ScaleAnimation(1f, 0.95f, 1f, 0.95f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(Animation.REVERSE);
        view.startAnimation(animation);
    }
}
