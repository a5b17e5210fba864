/*
 * Process-wide gate that decides whether a new interstitial may be created. It refuses while one
 * is marked as shown and during a five-second cool-down after the last one disappeared.
 * setInterstitialShowen and interstitialDisappear update the state that shouldIgnoreWithException
 * reads, and shouldIgnore gives the same answer as a boolean instead of an exception.
 */
package com.soltebex.util;

import com.soltebex.exceptions.MAdvertiseAlreadyShownInterstitialException;
import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.exceptions.MAdvertiseInterstitialCoolDownException;

public class MNGInterstitialManager {

    private static MNGInterstitialManager mInstance = null;

    private boolean mIsInterstitialShowen;
    private Long mInterstitalDisappear;
    private Long mInterstitalShownTime;
    /**
     * Cool-down in milliseconds after interstitialDisappear.
     */
    private final int mDifference = 5000;
    /**
     * Ten minutes in milliseconds; a shown flag older than this is cleared, so a missed
     * interstitialDisappear call cannot block interstitials indefinitely.
     */
    private final int mSecurityTimerDifference = 10 * 60 * 1000;
    private static final String TAG = MNGInterstitialManager.class.getSimpleName();

    private MNGInterstitialManager() {
        //Initializie mInterstitialDisappear as Current time minus mDifference in order to
        //allow interstitial opened at the first time.
        mInterstitalDisappear = System.currentTimeMillis() - mDifference;
    }

    public static MNGInterstitialManager getInstance() {
        if (mInstance == null)
            mInstance = new MNGInterstitialManager();
        return mInstance;
    }

    public boolean shouldIgnoreWithException() throws  MAdvertiseException{

        if (mInterstitalShownTime != null && (System.currentTimeMillis() - mInterstitalShownTime) >= mSecurityTimerDifference) {
            MNGDebugLog.d(TAG, "Other Interstitial is running always true after 10 min, set it to false");
            mIsInterstitialShowen = false;
            mInterstitalShownTime = null;
        }

        if (mIsInterstitialShowen) {
            MNGDebugLog.d(TAG, "Other Interstitial is running");
            throw new MAdvertiseAlreadyShownInterstitialException();
        } else {

            // Example: the last interstitial disappeared at t=10000; a request at t=13000 has diff
            // 3000 and is refused, while one at t=15000 has diff 5000 and passes. Because of
            // Math.abs, a current time up to 5 s before the stored one, as after a clock change,
            // is also refused.
            Long diff = System.currentTimeMillis() - mInterstitalDisappear;

            if (Math.abs(diff) < mDifference) {
                MNGDebugLog.d(TAG, "Time between last interstitalDisappear() and createInterstital() is " + diff + " ms");
                throw new MAdvertiseInterstitialCoolDownException();
            }
            return false;
        }
    }

    /**
     * Any MAdvertiseException counts as ignore, and false comes only from the path with no
     * exception.
     */
    public boolean shouldIgnore() {

        try {
            return  shouldIgnoreWithException();

        } catch (MAdvertiseException e) {
            return true;
        }

    }

    /**
     * Only a true value records the show time that the ten-minute reset reads.
     */
    public void setInterstitialShowen(boolean showen) {
        mIsInterstitialShowen = showen;
        if (mIsInterstitialShowen) {
            mInterstitalShownTime = System.currentTimeMillis();
        }
    }

    /**
     * Clearing the shown flag here along with the timestamp starts the cool-down with no
     * interstitial marked as running.
     */
    public void interstitialDisappear() {
        // Set mInterstitalDisappear at time when the current interstital dissapear
        mInterstitalDisappear = System.currentTimeMillis();
        mIsInterstitialShowen = false;
    }
}
