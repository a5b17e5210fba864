package com.evrara.apmsticker.fragment;

import android.view.View;

/**
 * The points earned, counted up on the "you earned" screen: run on a thread of its own, it posts each
 * step to the screen's handler.
 */
class ShowGainRunnable implements Runnable {

    private static final int STEPS = 20;
    private static final long STEP_MS = 40;

    private final APMHomeMsgFragment.MessageCycleThread thread;

    ShowGainRunnable(APMHomeMsgFragment.MessageCycleThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        final APMHomeMsgFragment fragment = thread.getFragment();
        Integer value = fragment.generosity != null ? fragment.generosity.getGenerosityValue() : null;
        final int gain = value != null ? value : 0;
        int steps = Math.max(1, Math.min(gain, STEPS));
        for (int step = 1; step <= steps; step++) {
            final int shown = gain * step / steps;
            fragment.handler.post(new Runnable() {
                @Override
                public void run() {
                    fragment.gainText.setText("+" + shown);
                    fragment.gainText.setVisibility(View.VISIBLE);
                }
            });
            try {
                Thread.sleep(STEP_MS);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
