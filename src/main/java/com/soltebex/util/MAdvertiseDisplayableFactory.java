/*
 * Process-wide holder for the interstitial factory that currently has an ad ready, together with
 * its listeners, the last placement it was requested for and the context it belongs to. Callers
 * register a factory with setCurrentFactory, setLastPlacement and setCurrentContext, query
 * shouldIgnoreRequest or isInterstitialAvailable before creating another, and clear it with
 * releaseFactory. getInstance creates the single instance lazily without any locking.
 */
package com.soltebex.util;

import android.content.Context;

import com.soltebex.SolteBexFactory;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;

public class MAdvertiseDisplayableFactory {

    private static MAdvertiseDisplayableFactory mInstance = null;
    private final String TAG = MAdvertiseDisplayableFactory.class.getSimpleName();
    private SolteBexFactory mInterstitialAvailableFactory;
    private MNGClickListener mClickListener;
    private MNGInterstitialListener mInterstitialListener;
    /**
     * Starts as an empty string rather than null, so the equals call in shouldIgnoreRequest needs
     * no null check.
     */
    private String mLastPlacement = "";
    private Context mCurrentContext = null;

    private MAdvertiseDisplayableFactory() {
    }

    public static MAdvertiseDisplayableFactory getInstance() {
        if (mInstance == null)
            mInstance = new MAdvertiseDisplayableFactory();

        return mInstance;
    }

    public void displayInterstitial() {
        if (mInterstitialAvailableFactory != null) {
            mInterstitialAvailableFactory.displayInterstitial();
        }

    }

    public void setCurrentFactory(SolteBexFactory interstitialAvailableFactory, MNGClickListener clickListener, MNGInterstitialListener interstitialListener) {
        mInterstitialAvailableFactory = interstitialAvailableFactory;
        mInterstitialListener = interstitialListener;
        mClickListener = clickListener;
    }

    /**
     * Releases only when the given factory is the one held, compared by reference, so a stale
     * factory cannot clear a newer one.
     */
    public void releaseFactory(SolteBexFactory factory) {
        if (mInterstitialAvailableFactory == factory)
            releaseFactory();
    }

    /**
     * Listeners stay stored here; they are replaced on the next setCurrentFactory call.
     */
    public void releaseFactory() {
        mInterstitialAvailableFactory = null;
        mLastPlacement = "";
        mCurrentContext = null;
    }

    public void setLastPlacement(String placement) {
        mLastPlacement = placement;
    }

    public boolean shouldIgnoreRequest(String placement, Context context) {
        // True only when a factory is held for the same placement and the identical Context
        // instance, so a repeat request from the same context is skipped.
        return (mInterstitialAvailableFactory != null && mLastPlacement.equals(placement) && mCurrentContext == context);
    }

    public boolean isInterstitialAvailable(SolteBexFactory factory, Context context) {
        // True when a different factory already holds an interstitial for this same context; the
        // factory passed in never counts as available to itself.
        return (mInterstitialAvailableFactory != null && mInterstitialAvailableFactory != factory && mCurrentContext == context);
    }


    public void setCurrentContext(Context context) {
        mCurrentContext = context;
    }

    public SolteBexFactory getCurrentFactory() {
        return mInterstitialAvailableFactory;
    }

    /**
     * Pushes the listeners saved by setCurrentFactory back onto the held factory, and does nothing
     * when no factory is held.
     */
    public void resetListeners() {
        if (mInterstitialAvailableFactory != null) {
            mInterstitialAvailableFactory.setClickListener(mClickListener);
            mInterstitialAvailableFactory.setInterstitialListener(mInterstitialListener);
        }
    }

    public String getLastPlacement() {
        return mLastPlacement;
    }
}
