package com.evrara.apmservices.animations.anims_interface;

/**
 * Told when an animation of the SDK (fade, bounce, badge move, popup open or close) has ended.
 */
public interface APMAnimationListener {
	void onAnimationEnd();
}
