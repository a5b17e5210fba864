/*
 * Hides the screen's progress bar when its fade-out animation ends; the start and repeat events do
 * nothing.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;
import android.view.animation.Animation;

/**
 * End of the progress bar's fade out (APMFragment.hideProgress): the bar is hidden.
 */
class ProgressHiddenListener implements Animation.AnimationListener {

    private final APMFragment fragment;

    ProgressHiddenListener(APMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The bar can be null by the time the fade ends, so it is checked; INVISIBLE keeps its
        // space in the layout, unlike GONE.
        if (fragment.progressBar != null) {
            fragment.progressBar.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
