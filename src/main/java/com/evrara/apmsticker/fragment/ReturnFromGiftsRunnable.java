package com.evrara.apmsticker.fragment;

import android.view.View;

/**
 * Run once the gifts have slid over the "you earned" screen: its points and "+" signs are cleared, so
 * that its cycle starts afresh when the user comes back to it.
 */
class ReturnFromGiftsRunnable implements Runnable {

    private final APMHomeMsgFragment fragment;

    ReturnFromGiftsRunnable(APMHomeMsgFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.gainText == null) {
            return;
        }
        fragment.gainText.setVisibility(View.INVISIBLE);
        fragment.moreTopContainer.removeAllViews();
        fragment.moreLeftContainer.removeAllViews();
        fragment.moreRightContainer.removeAllViews();
        fragment.moreBottomContainer.removeAllViews();
    }
}
