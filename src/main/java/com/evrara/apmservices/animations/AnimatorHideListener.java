package com.evrara.apmservices.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * End of a fade-out by property animator: the view takes the given visibility and its full alpha
 * back (hidden, so a later plain setVisibility(VISIBLE) shows it), then the listener is told.
 */
class AnimatorHideListener extends AnimatorListenerAdapter {

	private final View widget;
	private final int widgetVisibility;
	private final APMAnimationListener listener;

	AnimatorHideListener(View widget, int widgetVisibility, APMAnimationListener listener) {
		this.widget = widget;
		this.widgetVisibility = widgetVisibility;
		this.listener = listener;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		widget.setVisibility(widgetVisibility);
		widget.setAlpha(1.0f);
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}
}
