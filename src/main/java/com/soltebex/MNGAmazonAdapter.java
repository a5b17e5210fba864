/*
 * Bridges the ads SDK to the base adapter for banners and interstitials. The constructor registers
 * the "AppKey" parameter with the SDK. Each create call checks that key, builds the SDK banner
 * view or interstitial, starts the inherited timer and then asks for an ad. The SDK calls back
 * into the listener methods, which turn loads and failures into the base adapter's banner or
 * interstitial callbacks according to the inherited ad type. releaseMemory tears down what was
 * built before the base class releases its own state.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;

import com.amazon.device.ads.Ad;
import com.amazon.device.ads.AdError;
import com.amazon.device.ads.AdLayout;
import com.amazon.device.ads.AdListener;
import com.amazon.device.ads.AdProperties;
import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.AdSize;
import com.amazon.device.ads.InterstitialAd;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

public class MNGAmazonAdapter extends SolteBexAdapter implements AdListener {

    /**
     * Read once in the constructor; isValidId rejects later requests when it is null or empty.
     */
    private String mMNGAppKey;
    private AdLayout mBanner;
    private InterstitialAd mInterstitial;

    /**
     * Instantiates a new Mng amazon adapter.
     *  @param parameters       the parameters
     * @param context          the context
     * @param processMsgHandle the process msg handle
     */
    public MNGAmazonAdapter(HashMap<String, String> parameters, Context context, Handler processMsgHandle, int timeOut) {
        super(parameters, context, processMsgHandle, timeOut);
        mMNGAppKey = mParameters.get("AppKey");

        try {
            AdRegistration.setAppKey(mMNGAppKey);
        } catch (IllegalArgumentException exception) {
            // A rejected key is only logged, so construction still succeeds; the create methods
            // check the key only for null or empty.
            MNGDebugLog.e(TAG, "IllegalArgumentException thrown: " + exception.toString());
        }
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference mngPreference) {
        if (!isValidId()) {
            return false;
        }
        // pick the first supported size that fits the requested frame
        MNGFrame[] amazonFrameSize = new MNGFrame[]{
                new MNGFrame(300, 250),
                new MNGFrame(728, 90),
                new MNGFrame(600, 90),
                new MNGFrame(1024, 50),
                new MNGFrame(320, 50),
                new MNGFrame(300, 50)
        };
        // Sizes are tried in the listed order and the first whose width and height both fit wins.
        // A 320x50 frame skips 300x250 (too tall), then 728x90, 600x90 and 1024x50 (too wide), and
        // lands on 320x50; if none fits, the requested frame is kept.
        for (MNGFrame f : amazonFrameSize) {
            if (f.getWidth() <= frame.getWidth() && f.getHeight() <= frame.getHeight()) {
                frame = f;
                break;
            }
        }
        // The reported height follows the chosen size, not the request; for example, a 320x60
        // frame reports 50.
        mPreferredHeight = frame.getHeight();

        // create Ads size
        AdSize amazonAdSize = new AdSize((int) frame.getWidth(), (int) frame.getHeight());
        // The SDK ad size gets the frame values directly, while the layout params convert the same
        // values from dp to pixels.
        mBanner = new AdLayout(mContext, amazonAdSize);
        mBanner.setLayoutParams(
                new ViewGroup.LayoutParams(
                        (int) MNGUtils.convertDpToPixel(frame.getWidth(), mContext),
                        (int) MNGUtils.convertDpToPixel(frame.getHeight(), mContext)
                )
        );
        // The listener is attached before loadAd so the load and failure callbacks reach this
        // adapter.
        mBanner.setListener(this);

        // add timer
        scheduleTimer(mTimeOut);
        // request Ad
        mBanner.loadAd();
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference mngPreference, boolean isRewarded) {
        if (!isValidId()) {
            return false;
        }

        mInterstitial = new InterstitialAd(mContext);
        mInterstitial.setListener(this);

        // add timer
        scheduleTimer(mTimeOut);
        // request Ad
        mInterstitial.loadAd();
        return true;
    }

    @Override
    public boolean displayInterstitial() {
        // Returns false when nothing was created or the SDK does not yet report the interstitial
        // ready.
        if (isInterstitialReady()) {
            mInterstitial.showAd();
            return true;
        }
        return false;
    }

    @Override
    protected void setDebugMode(boolean pDebugValue) {
        super.setDebugMode(pDebugValue);
        // SDK logging follows the adapter's debug flag.
        AdRegistration.enableLogging(pDebugValue);
    }

    @Override
    public boolean isInterstitialReady() {
        // False until createInterstitial has built the interstitial.
        if (mInterstitial != null) {
            return mInterstitial.isReady();
        }
        return false;
    }

    @Override
    public void releaseMemory() {
        // A held banner is destroyed first; the interstitial is released, by detaching this
        // listener and dropping the reference, only when no banner is held.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.setListener(null);
            mInterstitial = null;
        }
        // The base class releases its own state after the SDK objects are dropped.
        super.releaseMemory();
    }

    /*-----------------
    *    Listener
    *-----------------*/

    public void onAdCollapsed(Ad ad) {
        // ignored
    }

    public void onAdDismissed(Ad ad) {
        interstitialDisappear();
    }

    public void onAdFailedToLoad(Ad ad, AdError error) {
        // The inherited ad type picks which failure callback gets the SDK error message wrapped in
        // an Exception; native and other types are ignored.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(new Exception(error.getMessage()));
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(new Exception(error.getMessage()));
                break;
            case SolteBexTypeNative:
            default:
                break;
        }
    }

    public void onAdExpanded(Ad ad) {
        // ignored
    }

    public void onAdLoaded(Ad ad, AdProperties adProperties) {
        switch (mAdsType) {
            case SolteBexTypeBanner:
                // The banner view itself is handed over with the height chosen in createBanner.
                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
            case SolteBexTypeNative:
            default:
                break;
        }
    }

    /*-----------------
    *     Utils
    *-----------------*/

    private boolean isValidId() {
        // Only null or empty is rejected here; the key's format is left to
        // AdRegistration.setAppKey.
        if (mMNGAppKey == null || mMNGAppKey.equals("")) {
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }
}
