package com.evrara.apmservices.animations;

import android.view.View;
import android.view.animation.Animation;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * Fade-in by view Animation (systems before API 11): the view is made visible when the fade
 * starts, and the listener is told at its end.
 */
class AlphaShowListener implements Animation.AnimationListener {

	private final View widget;
	private final APMAnimationListener listener;

	AlphaShowListener(View widget, APMAnimationListener listener) {
		this.widget = widget;
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		widget.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
