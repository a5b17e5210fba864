/*
 * Connects the com.soltebex.sdk performance ad SDK to the SolteBex adapter base class for banners,
 * interstitials and native ads, using the single ad unit id from the "s" parameter. Each create
 * method validates the id and builds the SDK ad object with this adapter as listener. It then
 * copies gender, age, location and keywords from MNGPreference, arms the base timeout and loads.
 * Shared MNGAd callbacks are routed by mAdsType to banner or interstitial handlers. Native loads
 * arrive through the MNGNativeAd overloads and are wrapped in mMNGNativeObject. releaseMemory
 * destroys an ad object before the base cleanup.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.sdk.MNGAd;
import com.soltebex.sdk.banner.MNGAdView;
import com.soltebex.sdk.interstitial.MNGInterstitialAd;
import com.soltebex.sdk.listener.MNGAdListener;
import com.soltebex.sdk.listener.MNGInterstitialAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.nativead.MNGPerfNativeAd;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;

import java.util.HashMap;

public class MNGMngPerfAdapter extends SolteBexAdapter implements MNGAdListener, MNGInterstitialAdListener, MNGNativeAdListener, MNGNativeObject.MNGNativeObjectListener {

    private MNGInterstitialAd mInterstitial;
    private MNGAdView mBanner;
    private MNGPerfNativeAd mNativeAd;
    private MNGNativeObject mMNGNativeObject;
    /**
     * Ad unit id read from the "s" parameter; isValidId rejects it when null or empty.
     */
    private String mMNGperfAdId;

    public MNGMngPerfAdapter(HashMap<String, String> parameters, Context context, Handler handler, int runMode) {
        super(parameters, context, handler, runMode);
        mMNGperfAdId = mParameters.get("s");
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference ppref) {
        if (!isValidId()) {
            return false;
        }
        MNGAdSize adSize = null;
        // The frame height picks one of three sizes: below 90 gives a banner 50 high, 90 to 249 a
        // banner 90 high, and 250 or more a rectangle 250 high whose size ignores the frame width.
        // For example, a frame 100 high yields the 90 banner and a mPreferredHeight of 90.
        if (frame.getHeight() < 90) {
            mPreferredHeight = 50;
            adSize = MNGAdSize.getSolteBexHeight50Banner(frame.getWidth());
        } else if (frame.getHeight() < 250) {
            mPreferredHeight = 90;
            adSize = MNGAdSize.getSolteBexHeight90Banner(frame.getWidth());
        } else {
            mPreferredHeight = 250;
            adSize = MNGAdSize.getSolteBexSizeHeight250Rectangle();
        }
        mBanner = new MNGAdView(mContext, mMNGperfAdId, adSize);
        mBanner.setAdListener(this);

        if (ppref != null) {
            // Only female and male set a gender; any other value leaves the gender unset on the
            // banner.
            switch (ppref.getGender()) {
                case MNGGenderFemale:
                    mBanner.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderMale:
                    mBanner.setGender(MNGGender.MALE);
                    break;
            }
            if (ppref.getAge() != -1) {
                // Age is sent as a string, so 25 becomes "25". A value of -1 means unset and is
                // skipped.
                mBanner.setAge(ppref.getAge() + "");
            }
            if (ppref.getLocation() != null) {
                mBanner.setLocation(ppref.getLocation());
            }
            if (ppref.getKeyword() != null && !ppref.getKeyword().isEmpty()) {
                // The keyword string is passed whole, with no key=value parsing.
                mBanner.setKeyWords(ppref.getKeyword());
            }
        }
        scheduleTimer(mTimeOut);
        mBanner.loadAd();
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isFullscreen) {
        // compulsory parameters
        if (!isValidId())
            return false;
        // isFullscreen is not consulted; the same interstitial object is built either way.
        mInterstitial = new MNGInterstitialAd(mContext, mMNGperfAdId);

        mInterstitial.setInterstitialAdListener(this);
        if (preference != null) {
            switch (preference.getGender()) {
                case MNGGenderFemale:
                    mInterstitial.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderMale:
                    mInterstitial.setGender(MNGGender.MALE);
                    break;
            }
            if (preference.getAge() != -1) {
                mInterstitial.setAge(preference.getAge() + "");
            }
            if (preference.getLocation() != null) {
                mInterstitial.setLocation(preference.getLocation());
            }
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                mInterstitial.setKeyWords(preference.getKeyword());
            }
        }
        scheduleTimer(mTimeOut);
        mInterstitial.loadAd();
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }
        mNativeAd = new MNGPerfNativeAd(mContext, mMNGperfAdId);
        mNativeAd.setNativeAdListener(this);
        // The same targeting fields as the banner are copied, through the native ad's own setters.
        if (preference != null) {
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                mNativeAd.setKeyWord(preference.getKeyword());
            }
            if (preference.getAge() != -1) {
                mNativeAd.setAge("" + preference.getAge());
            }
            if (preference.getLocation() != null) {
                mNativeAd.setLocation(preference.getLocation());
            }
            switch (preference.getGender()) {
                case MNGGenderFemale:
                    mNativeAd.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderMale:
                    mNativeAd.setGender(MNGGender.MALE);
                    break;
            }
        }
        scheduleTimer(mTimeOut);
        mNativeAd.loadAd();
        return true;
    }

    @Override
    public void releaseMemory() {
        // The order is banner, interstitial, native, and only the first non-null ad object is
        // destroyed in a call. The wrapped native object is released only together with the native
        // ad.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        } else if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
            if (mMNGNativeObject != null) {
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        super.releaseMemory();
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            mInterstitial.showAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        // False until an interstitial exists and the SDK reports it loaded, which also keeps
        // displayInterstitial from showing anything early.
        return mInterstitial != null && mInterstitial.isAdLoaded();
    }

    private boolean isValidId() {
        if (mMNGperfAdId == null || mMNGperfAdId.equals("")) {
            MNGDebugLog.e(TAG,"verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public void onAdClicked(MNGAd ad) {
        onAdClicked();

    }

    @Override
    public void onAdLoaded(MNGAd ad) {
        // mAdsType, kept by the base class, decides which notification fires. Native loads come
        // through the MNGNativeAd overload instead, so there is no native case here.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidLoad(mBanner, mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidLoad();
                break;
        }
    }

    @Override
    public void onError(MNGAd ad, Exception exception) {
        // All three ad types are routed here by mAdsType, including native; the MNGNativeAd
        // overload below reports native failures as well.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(exception);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(exception);
                break;
            case SolteBexTypeNative:
                nativeObjectDidFail(exception);
                break;
        }
    }

    @Override
    public void onInterstitialDismissed(MNGAd ad) {
        interstitialDisappear();
    }

    @Override
    public void onInterstitialDisplayed(MNGAd ad) {
    }

    /**
     * Keeps the SDK's own debug flag in step with the adapter's debug mode.
     */
    @Override
    protected void setDebugMode(boolean debugModeEnabled) {
        super.setDebugMode(debugModeEnabled);
        MNGUtils.setDebugModeEnabled(debugModeEnabled);
    }

    @Override
    public void onError(MNGNativeAd ad, Exception exception) {
        nativeObjectDidFail(exception);
    }

    @Override
    public void onAdLoaded(MNGNativeAd ad) {
        mMNGNativeObject = buildNativeObject(ad, mContext);
        nativeObjectDidLoad(mMNGNativeObject);
    }

    @Override
    public void onAdClicked(MNGNativeAd ad) {
        onAdClicked();
    }

    /**
     * Copies the native ad's text, rating and icon directly. The first screenshot URL becomes the
     * cover, and only when at least one screenshot exists.
     */
    MNGNativeObject buildNativeObject(MNGNativeAd mngPerfNativeAd, Context context) {
        MNGNativeObject mngNativeObject = new MNGNativeObject(context, this);
        mngNativeObject.setTitle(mngPerfNativeAd.getTitle());
        mngNativeObject.setSocialContext(mngPerfNativeAd.getCategory());
        mngNativeObject.setBody(mngPerfNativeAd.getDescription());
        mngNativeObject.setCallToAction(mngPerfNativeAd.getCallToActionButtonText());
        mngNativeObject.setStarRating(mngPerfNativeAd.getAverageUserRating());
        mngNativeObject.setAdIconUrl(mngPerfNativeAd.getIconURL());
        if (mngPerfNativeAd.getScreenshotURLs() != null && mngPerfNativeAd.getScreenshotURLs().length > 0) {
            mngNativeObject.setAdCoverImageUrl(mngPerfNativeAd.getScreenshotURLs()[0]);
        }
        mngNativeObject.setAdChoiceBadgeView(mngPerfNativeAd.getAdChoiceView(mContext));
        mngNativeObject.setUseDefaultBadge(true);
        // Fully qualified because the imported MNGUtils is the SDK's class, not the one that
        // provides getBitmapFromView.
        mngNativeObject.setBadge(com.soltebex.util.MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        return mngNativeObject;
    }

    @Override
    public void registerViewForInteraction(View view) {
        if (mNativeAd != null) {
            mNativeAd.registerViewForInteraction(view);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup containerLayout) {
        if (mNativeAd != null) {
            // Media display is handed to the SDK native ad itself rather than to the wrapped
            // native object.
            mNativeAd.setMediaContainer(containerLayout);
        }
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType assetsType, ImageView imageView) {
        if (mNativeAd != null) {
            // Cover uses the first screenshot and icon uses the icon URL, matching
            // buildNativeObject. Other asset types, or missing URLs, leave the image view
            // unchanged.
            if (assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover) && mNativeAd.getScreenshotURLs() != null
                    && mNativeAd.getScreenshotURLs().length > 0) {
                mMNGNativeObject.displayAssets(imageView, mNativeAd.getScreenshotURLs()[0]);
            } else if (assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon) && mNativeAd.getIconURL() != null) {
                mMNGNativeObject.displayAssets(imageView, mNativeAd.getIconURL());
            }
        }
    }
}
