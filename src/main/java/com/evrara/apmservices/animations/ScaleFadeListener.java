package com.evrara.apmservices.animations;

import android.view.View;
import android.view.animation.Animation;

/**
 * Scale and fade-in by view Animation (systems before API 11): the view is made visible when the
 * animation starts.
 */
class ScaleFadeListener implements Animation.AnimationListener {

	private final View widget;

	ScaleFadeListener(View widget) {
		this.widget = widget;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		widget.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
