package com.evrara.apmservices.animator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Property animations (API 11 and above) of the SDK's views.
 */
public class ViewAnimator {

	/**
	 * Animates the view's alpha from alphaStart to alphaEnd; the listener, when given, follows the
	 * animation.
	 */
	public static void animateAlpha(View widget, float alphaStart, float alphaEnd, long duration, Animator.AnimatorListener listener) {
		ObjectAnimator animator = ObjectAnimator.ofFloat(widget, View.ALPHA, alphaStart, alphaEnd);
		animator.setDuration(duration);
		if (listener != null) {
			animator.addListener(listener);
		}
		animator.start();
	}

	/**
	 * Shows the view while animating its alpha and its scale (both axes, around its centre)
	 * together.
	 */
	public static void animateScaleFade(View widget, long duration, float alphaStart, float alphaEnd, float scaleStart, float scaleEnd) {
		widget.setVisibility(View.VISIBLE);
		AnimatorSet set = new AnimatorSet();
		set.playTogether(ObjectAnimator.ofFloat(widget, View.ALPHA, alphaStart, alphaEnd),
				ObjectAnimator.ofFloat(widget, View.SCALE_X, scaleStart, scaleEnd),
				ObjectAnimator.ofFloat(widget, View.SCALE_Y, scaleStart, scaleEnd));
		set.setDuration(duration);
		set.start();
	}
}
