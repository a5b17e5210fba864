/*
 * Adds one fading "+" to the "you earned" screen on each run, moving through the four areas in
 * turn by the shared messageIndex. The first-message step resets that index to 1 and measures the
 * margins used here as each area's reach. Each run picks an area, advances the index, places a
 * view from createPlusView at a random offset inside the area, fades it out and then removes it.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * One more "+" on the "you earned" screen, in the next of the four areas around the points (top, left,
 * right, bottom in turn), at a random place within the area's reach; it fades out and goes.
 */
class ShowNextMessageRunnable implements Runnable {

    private final APMHomeMsgFragment.MessageCycleThread thread;

    ShowNextMessageRunnable(APMHomeMsgFragment.MessageCycleThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        APMHomeMsgFragment fragment = thread.getFragment();
        // Runs can arrive after the screen has lost its view or activity; then nothing is added
        // and the index is left as it was.
        if (fragment.getView() == null || fragment.getActivity() == null) {
            return;
        }
        final ViewGroup area;
        int reachX, reachY;
        // Top and bottom spread across the area's full width but only down to their measured
        // margin, while left and right use the reverse; any index other than 1 to 3 falls to the
        // bottom area.
        switch (fragment.messageIndex) {
            case 1:
                area = fragment.moreTopContainer;
                reachX = area.getWidth();
                reachY = fragment.moreTopMargin;
                break;
            case 2:
                area = fragment.moreLeftContainer;
                reachX = fragment.moreLeftMargin;
                reachY = area.getHeight();
                break;
            case 3:
                area = fragment.moreRightContainer;
                reachX = fragment.moreRightMargin;
                reachY = area.getHeight();
                break;
            default:
                area = fragment.moreBottomContainer;
                reachX = area.getWidth();
                reachY = fragment.moreBottomMargin;
                break;
        }
        // Cycles 1, 2, 3, 4, then back to 1: for 4, 4 % 4 + 1 = 1; for 2, 2 % 4 + 1 = 3.
        fragment.messageIndex = fragment.messageIndex % 4 + 1;

        final TextView plus = fragment.createPlusView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The text size is used as the view's size so the "+" stays within reach: with reach 300
        // and size 40, the margin falls in 0 to 259, and a reach below the size gives 0.
        int size = (int) plus.getTextSize();
        params.leftMargin = (int) (Math.random() * Math.max(0, reachX - size));
        params.topMargin = (int) (Math.random() * Math.max(0, reachY - size));
        area.addView(plus, params);
        plus.setVisibility(View.VISIBLE);

        AlphaAnimation fade = new AlphaAnimation(1f, 0f);
        fade.setDuration(800);
        fade.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                plus.setVisibility(View.INVISIBLE);
                // The removal is posted so that it runs after this callback, and the area's
                // children do not change while the animation end is still being handled.
                area.post(new Runnable() {
                    @Override
                    public void run() {
                        area.removeView(plus);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        plus.startAnimation(fade);
    }
}
