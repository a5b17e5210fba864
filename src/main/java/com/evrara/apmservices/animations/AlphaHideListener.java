package com.evrara.apmservices.animations;

import android.view.View;
import android.view.animation.Animation;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * End of a fade-out by view Animation (systems before API 11): the view takes the given
 * visibility, then the listener is told.
 */
class AlphaHideListener implements Animation.AnimationListener {

	private final View widget;
	private final int widgetVisibility;
	private final APMAnimationListener listener;

	AlphaHideListener(View widget, int widgetVisibility, APMAnimationListener listener) {
		this.widget = widget;
		this.widgetVisibility = widgetVisibility;
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		widget.setVisibility(widgetVisibility);
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
