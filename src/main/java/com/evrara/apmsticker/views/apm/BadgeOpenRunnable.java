/*
 * Resizes and moves a view frame by frame from a worker thread. For each frame, run() computes a
 * fraction, posts a layout update to the APMBadgeBig handler, then sleeps, so the view itself is
 * changed only on the handler's thread. The closing flag, settable only through the
 * package-private constructor, reverses the fraction. After the last frame, or after an interrupt,
 * one more post calls the listener; since the handler runs posts in order, that call comes after
 * every layout change already posted.
 */
package com.evrara.apmsticker.views.apm;

import android.view.View;
import android.widget.FrameLayout;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * The popup's opening below API 11, run on a thread of its own: frame by frame it posts the popup's
 * size and margins to the popup's handler, from the badge's rectangle (start) to the open box (start
 * minus the deltas), then calls the listener there.
 */
public class BadgeOpenRunnable implements Runnable {

    /**
     * 15 frames 20 ms apart give about 300 ms of animation, plus any delay in scheduling.
     */
    private static final int FRAMES = 15;
    private static final long FRAME_MS = 20;

    private final APMBadgeBig badgeBig;
    private final View view;
    private final int widthDelta, heightDelta, leftDelta, topDelta;
    private final int startWidth, startHeight, startLeft, startTop;
    private final APMAnimationListener listener;
    private final boolean closing;

    public BadgeOpenRunnable(APMBadgeBig badgeBig, View view, int widthDelta, int heightDelta, int leftDelta, int topDelta,
                             int startWidth, int startHeight, int startLeft, int startTop, APMAnimationListener listener) {
        this(badgeBig, view, widthDelta, heightDelta, leftDelta, topDelta, startWidth, startHeight, startLeft, startTop, listener, false);
    }

    BadgeOpenRunnable(APMBadgeBig badgeBig, View view, int widthDelta, int heightDelta, int leftDelta, int topDelta,
                      int startWidth, int startHeight, int startLeft, int startTop, APMAnimationListener listener, boolean closing) {
        this.badgeBig = badgeBig;
        this.view = view;
        this.widthDelta = widthDelta;
        this.heightDelta = heightDelta;
        this.leftDelta = leftDelta;
        this.topDelta = topDelta;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.startLeft = startLeft;
        this.startTop = startTop;
        this.listener = listener;
        this.closing = closing;
    }

    @Override
    public void run() {
        for (int frame = 1; frame <= FRAMES; frame++) {
            // When opening, the fraction goes from 1/15 up to 1; when closing, it goes from 14/15
            // down to 0, so the close ends exactly on the start values. For example, with
            // startWidth 60 and widthDelta -240, frame 5 gives 60 - round(-80) = 140 when opening
            // and 60 - round(-160) = 220 when closing.
            final float fraction = closing ? 1f - (float) frame / FRAMES : (float) frame / FRAMES;
            badgeBig.handler.post(new Runnable() {
                @Override
                public void run() {
                    // The cast requires the view's layout params to be FrameLayout ones. Sizes and
                    // margins are in pixels.
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
                    params.width = startWidth - Math.round(widthDelta * fraction);
                    params.height = startHeight - Math.round(heightDelta * fraction);
                    params.leftMargin = startLeft - Math.round(leftDelta * fraction);
                    params.topMargin = startTop - Math.round(topDelta * fraction);
                    view.setLayoutParams(params);
                }
            });
            try {
                Thread.sleep(FRAME_MS);
            } catch (InterruptedException e) {
                // An interrupt stops the frames wherever they have reached, but the listener is
                // still posted below.
                break;
            }
        }
        badgeBig.handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }
        });
    }
}
