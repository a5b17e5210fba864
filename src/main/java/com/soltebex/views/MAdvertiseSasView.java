/*
 * An SASInterstitialView that notifies its listener when it is attached and reports disappearance
 * at most once, on detach or on a back press above API 19. The listener is cleared before
 * onInterstitialDisappear runs, so later detaches, back presses and re-attachments fire nothing.
 */
package com.soltebex.views;

import android.content.Context;
import android.view.KeyEvent;

import com.smartadserver.android.library.SASInterstitialView;

public class MAdvertiseSasView extends SASInterstitialView {

    private MAdvertiseSasListener mSasListener;

    public MAdvertiseSasView(Context context, MAdvertiseSasListener sasListener) {
        super(context);
        mSasListener = sasListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mSasListener != null) {
            // The field is cleared before the callback runs, so a detach or back event triggered
            // from inside the callback finds null and does not report twice.
            MAdvertiseSasListener listener = mSasListener;
            mSasListener = null;
            listener.onInterstitialDisappear();
        }
        super.onDetachedFromWindow();
    }

    public interface MAdvertiseSasListener {

        void onInterstitialDisappear();

        void onInterstitialDidAppear();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mSasListener != null) {
            mSasListener.onInterstitialDidAppear();
        }
        // Focus in touch mode lets back key events reach dispatchKeyEvent below.
        this.setFocusableInTouchMode(true);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // the back key is ignored on API 19 and below
            if (android.os.Build.VERSION.SDK_INT > 19) {
                if (mSasListener != null) {
                    MAdvertiseSasListener listener = mSasListener;
                    mSasListener = null;
                    listener.onInterstitialDisappear();
                }
                return true;
            } else {
                return true;
            }

        }
        return super.dispatchKeyEvent(event);
    }
}
