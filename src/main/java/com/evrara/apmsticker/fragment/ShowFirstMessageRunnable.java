package com.evrara.apmsticker.fragment;

import android.view.View;

/**
 * First step of the "you earned" screen's cycle: the points are hidden, the "+" areas emptied and
 * measured (each area's reach is its size), and the cycle starts again from the top area.
 */
class ShowFirstMessageRunnable implements Runnable {

    private final APMHomeMsgFragment.MessageCycleThread thread;

    ShowFirstMessageRunnable(APMHomeMsgFragment.MessageCycleThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        APMHomeMsgFragment fragment = thread.getFragment();
        if (fragment.getView() == null) {
            return;
        }
        fragment.gainText.setVisibility(View.INVISIBLE);
        fragment.moreTopContainer.removeAllViews();
        fragment.moreLeftContainer.removeAllViews();
        fragment.moreRightContainer.removeAllViews();
        fragment.moreBottomContainer.removeAllViews();
        fragment.moreTopMargin = fragment.moreTopContainer.getHeight();
        fragment.moreLeftMargin = fragment.moreLeftContainer.getWidth();
        fragment.moreRightMargin = fragment.moreRightContainer.getWidth();
        fragment.moreBottomMargin = fragment.moreBottomContainer.getHeight();
        fragment.messageIndex = 1;
    }
}
