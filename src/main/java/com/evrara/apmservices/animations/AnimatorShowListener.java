package com.evrara.apmservices.animations;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * Fade-in by property animator: the animated view is made visible when the fade starts, and the
 * listener is told at its end.
 */
class AnimatorShowListener extends AnimatorListenerAdapter {

	private final APMAnimationListener listener;

	AnimatorShowListener(APMAnimationListener listener) {
		this.listener = listener;
	}

	@Override
	public void onAnimationStart(Animator animation) {
		if (animation instanceof ObjectAnimator && ((ObjectAnimator) animation).getTarget() instanceof View) {
			((View) ((ObjectAnimator) animation).getTarget()).setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		if (listener != null) {
			listener.onAnimationEnd();
		}
	}
}
