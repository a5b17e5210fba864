/*
 * Fades a View in or out and plays a fade-in-with-grow effect, using ViewAnimator on API level 11
 * and above and legacy view Animations started on the widget below that. The show and hide methods
 * animate only when asked to and when the view is not already in the target state. Otherwise they
 * apply the final visibility at once and call the listener synchronously. Shorter overloads fill
 * in default alphas and visibility and forward to the full versions.
 */
package com.evrara.apmservices.animations;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import com.evrara.apmservices.animator.ViewAnimator;
import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

public class APMAnimationsUtils {
	
	/**
	 * A null widget is skipped, but the listener still gets onAnimationEnd. When animating, the
	 * target visibility is handed to the end listener object, and this method does not change
	 * visibility itself on that path.
	 */
	public static void animateHideWithAlpha(final View widget, boolean isanimated, long duration, final int widgetVisibility, float alphaStart, float alphaEnd, final APMAnimationListener listener) {
		 if(widget != null) {
	    	// Only a VISIBLE widget is faded. For example, a GONE widget with isanimated true is
	    	// set straight to widgetVisibility and the listener fires at once.
	    	if(isanimated && widget.getVisibility() == View.VISIBLE) {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					ViewAnimator.animateAlpha(widget, alphaStart, alphaEnd, duration, new AnimatorHideListener(widget, widgetVisibility, listener));
				}else{
					AlphaAnimation animation = new AlphaAnimation(alphaStart, alphaEnd);
					animation.setDuration(duration);
					animation.setAnimationListener(new AlphaHideListener(widget, widgetVisibility, listener));
					widget.startAnimation(animation);
				}
			}else {
        		widget.setVisibility(widgetVisibility);
				if(listener != null) {
		        	listener.onAnimationEnd();
		        }
			}
	    }else if(listener != null) {
	    	listener.onAnimationEnd();
	    }
	}
	
	public static void animateHideWithAlpha(final View widget, boolean isanimated, long duration, int widgetVisibility, APMAnimationListener listener) {
		animateHideWithAlpha(widget, isanimated, duration, widgetVisibility, 1.0f,0.0f, listener);
	}
	
	/**
	 * INVISIBLE keeps the view's layout space.
	 */
	public static void animateHideWithAlpha(final View widget, boolean isanimated, long duration, APMAnimationListener listener) {
		animateHideWithAlpha(widget, isanimated, duration, View.INVISIBLE, listener);
	}
	
	public static void animateScaleFade(View widget, long duration) {
		if(widget != null) {
	        if (android.os.Build.VERSION.SDK_INT >= 11) {
	        	ViewAnimator.animateScaleFade(widget, duration, 0.0f, 1.0f, 0.8f, 1.0f);
	        } else {
	      	  	// Passing true makes the fade and the scale share one interpolator so they
	      	  	// progress together. Only the alpha part carries the ScaleFadeListener.
	      	  	AnimationSet set = new AnimationSet(true);
		        Animation myAnimation = new AlphaAnimation(0.0f, 1.0f);
		        myAnimation.setDuration(duration);
		        myAnimation.setAnimationListener(new ScaleFadeListener(widget));
		        
		        // Grows from 80% to full size on both axes, pivoting at the view's centre (0.5 of
		        // its own width and height).
		        Animation scalingAnimation = new ScaleAnimation(0.8f, 1.0f, 0.8f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		        scalingAnimation.setDuration(duration);
		        
		        set.addAnimation(myAnimation);
		        set.addAnimation(scalingAnimation);
		        widget.startAnimation(set);
	        }
		}
	}
	
	public static void animateShowWithAlpha(final View widget, boolean isanimated, long duration, float alphaStart, float alphaEnd, final APMAnimationListener listener) {
		if(widget != null) {
	    	// Mirror of the hide check: this fades only a widget that is not yet VISIBLE.
	    	if(isanimated && widget.getVisibility() != View.VISIBLE) {
				if (android.os.Build.VERSION.SDK_INT >= 11) {
					ViewAnimator.animateAlpha(widget, alphaStart, alphaEnd, duration, new AnimatorShowListener(listener));
				}else{
					AlphaAnimation animation = new AlphaAnimation(alphaStart, alphaEnd);
					animation.setDuration(duration);
					animation.setAnimationListener(new AlphaShowListener(widget, listener));
					widget.startAnimation(animation);
				}
			}else {
        		widget.setVisibility(View.VISIBLE);
				if(listener != null) {
		        	listener.onAnimationEnd();
		        }
	        }
	    }else if(listener != null) {
	    	listener.onAnimationEnd();
	    }
	}
	
	public static void animateShowWithAlpha(final View widget, boolean isanimated, long duration, final APMAnimationListener listener) {
		animateShowWithAlpha(widget, isanimated, duration, 0.0f, 1.0f, listener);
	}

}
