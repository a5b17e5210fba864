/*
 * Bridges a native-ad SDK to the base adapter for banners, interstitials and native ads, all keyed
 * by the "s" publisher id. Banners under 250 high use a Himono ad. Taller banners and
 * interstitials both request a displayable native ad, from which a 250-high Sashimi view or a
 * Sushi interstitial is taken later. Native requests use a plain native ad whose fields are copied
 * into an MNGNativeObject. Every request applies the preference's keyword, age, location and
 * gender, starts the inherited timer and loads, and the SDK callbacks report loads, failures,
 * clicks and dismissals according to the inherited ad type.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltebex.sdk.appsfire.MNGAFUtils;
import com.soltebex.sdk.listener.MNGHimonoAdListener;
import com.soltebex.sdk.listener.MNGNativeAdListener;
import com.soltebex.sdk.listener.MNGSashimiAdListener;
import com.soltebex.sdk.listener.MNGSushiAdListener;
import com.soltebex.sdk.nativead.MNGDisplayableNativeAd;
import com.soltebex.sdk.nativead.MNGHimonoAd;
import com.soltebex.sdk.nativead.MNGNativeAd;
import com.soltebex.sdk.nativead.MNGSashimiAd;
import com.soltebex.sdk.nativead.MNGSushiAd;
import com.soltebex.sdk.util.MNGAdSize;
import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGDisplayType;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;

import java.util.HashMap;

/**
 * The type Mng appsfire adapter.
 */
public class MNGAppsFireAdapter extends SolteBexAdapter
        implements MNGNativeAdListener, MNGSushiAdListener, MNGHimonoAdListener, MNGSashimiAdListener, MNGNativeObject.MNGNativeObjectListener {

    /**
     * Publisher id of this instance, taken from its own "s" parameter.
     */
    private String mAppsfirePublisherId;

    /**
     * Small-banner view, built when the requested frame is under 250 high.
     */
    private MNGHimonoAd mHimonoAd;
    /**
     * Taken from mDisplayableNativeAd when a banner load arrives, and destroyed together with it.
     */
    private MNGSashimiAd mSashimiAd;
    /**
     * Taken from mDisplayableNativeAd at display time, not when the ad loads.
     */
    private MNGSushiAd mSushiAd;
    /**
     * Shared by the tall-banner and interstitial paths; its load callback arrives in
     * onAdLoaded(MNGNativeAd).
     */
    private MNGDisplayableNativeAd mDisplayableNativeAd;
    /**
     * Plain native ad for createNative; it also backs view registration, the media container and
     * asset downloads.
     */
    private MNGNativeAd mNativeAd;
    /**
     * Requested banner frame, kept so createAFHimono can read its width and height.
     */
    private MNGFrame mFrame;
    /**
     * Built when a native ad loads; downloadAssetsForType uses it to draw images.
     */
    private MNGNativeObject mMNGNativeObject;

    /**
     * Serves as both the threshold and the height for the small Himono banner: frames at most this
     * tall get a 50-high banner, and taller ones under 250 get a 90-high one.
     */
    private final int mAFAdSDKHimonoBannerViewHeight = 50;

    /**
     * Instantiates a new Mng appsfire adapter.
     * @param parameters  the parameters
     * @param context     the context
     * @param mainHandler the main handler
     */
    public MNGAppsFireAdapter(HashMap<String, String> parameters, Context context, Handler mainHandler, int timeOut) {
        super(parameters, context, mainHandler, timeOut);
        // An absent "s" key leaves the id null, and isValidId then rejects every create call.
        mAppsfirePublisherId = parameters.get("s");
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }

        // set frame
        mFrame = frame;
        // Provisional height; createAFHimono and setSashimiAd overwrite it with the served size.
        mPreferredHeight = mFrame.getHeight();

        // For example, a 320x250 frame takes the displayable native path and a 320x100 frame takes
        // the Himono path.
        if (mFrame.getHeight() >= 250) {
            createAFSashimi(preference);
        } else {
            createAFHimono(preference);
        }
        return true;
    }

    private void createAFHimono(MNGPreference preference) {
        // For example, a 320x50 frame gets the 50-high banner and a 320x60 frame the 90-high one,
        // each at the frame width.
        if (mFrame.getHeight() <= mAFAdSDKHimonoBannerViewHeight) {
            mPreferredHeight = mAFAdSDKHimonoBannerViewHeight;
            mHimonoAd = new MNGHimonoAd(mContext, MNGAdSize.getSolteBexHeight50Banner((int) mFrame.getWidth()));
        } else {
            mPreferredHeight = 90;
            mHimonoAd = new MNGHimonoAd(mContext, MNGAdSize.getSolteBexHeight90Banner((int) mFrame.getWidth()));
        }
        mHimonoAd.setHimonoListener(this);

        // set preference
        if (preference != null) {
            // A keyword is applied only when it is non-null and non-empty.
            if (preference.getKeyword() != null) {
                if (!preference.getKeyword().isEmpty()) {
                    mHimonoAd.setKeyWord(preference.getKeyword());
                }
            }
            // -1 means no age; any other value is passed as its decimal string.
            if (preference.getAge() != -1) {
                mHimonoAd.setAge(preference.getAge() + "");
            }
            if (preference.getLocation() != null) {
                mHimonoAd.setLocation(preference.getLocation());
            }
            // Only male and female are mapped; none or any other value leaves the SDK gender
            // unset.
            switch (preference.getGender()) {
                case MNGGenderMale:
                    mHimonoAd.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mHimonoAd.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderNone:
                default:
                    break;
            }
        }

        // add timer
        scheduleTimer(mTimeOut);
        // request Ad
        mHimonoAd.loadAd(mAppsfirePublisherId);
    }

    private void createAFSashimi(MNGPreference preference) {
        // The tall banner reuses the interstitial request, and onAdLoaded tells the two apart by
        // the inherited ad type.
        requestDisplayableNativeAd(preference);
    }

    private void requestDisplayableNativeAd(MNGPreference preference) {
        // Here the publisher id goes into the constructor, whereas the Himono ad receives it in
        // loadAd.
        mDisplayableNativeAd = new MNGDisplayableNativeAd(mContext, mAppsfirePublisherId);
        mDisplayableNativeAd.setNativeAdListener(this);

        // set preference
        if (preference != null) {
            // Same preference mapping as the Himono path.
            if (preference.getKeyword() != null) {

                if (!preference.getKeyword().isEmpty()) {
                    mDisplayableNativeAd.setKeyWord(preference.getKeyword());
                }
            }
            if (preference.getAge() != -1) {
                mDisplayableNativeAd.setAge(preference.getAge() + "");
            }
            if (preference.getLocation() != null) {
                mDisplayableNativeAd.setLocation(preference.getLocation());
            }
            switch (preference.getGender()) {
                case MNGGenderMale:
                    mDisplayableNativeAd.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mDisplayableNativeAd.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderNone:
                default:
                    break;
            }
        }

        // add timer
        scheduleTimer(mTimeOut);
        // request Ad
        mDisplayableNativeAd.loadAd();
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isRewarded) {
        if (!isValidId()) {
            return false;
        }
        // Same displayable native request as a tall banner; the Sushi ad is extracted only in
        // displayInterstitial.
        requestDisplayableNativeAd(preference);
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }

        // A separate plain native ad, so a native request never touches mDisplayableNativeAd.
        mNativeAd = new MNGNativeAd(mContext, mAppsfirePublisherId);
        mNativeAd.setNativeAdListener(this);

        // set preference
        if (preference != null) {
            // Same preference mapping as the other request paths.
            if (preference.getKeyword() != null) {

                if (!preference.getKeyword().isEmpty()) {
                    mNativeAd.setKeyWord(preference.getKeyword());
                }
            }
            if (preference.getAge() != -1) {
                mNativeAd.setAge(preference.getAge() + "");
            }
            if (preference.getLocation() != null) {
                mNativeAd.setLocation(preference.getLocation());
            }
            switch (preference.getGender()) {
                case MNGGenderMale:
                    mNativeAd.setGender(MNGGender.MALE);
                    break;
                case MNGGenderFemale:
                    mNativeAd.setGender(MNGGender.FEMALE);
                    break;
                case MNGGenderNone:
                default:
                    break;
            }
        }

        // add timer
        scheduleTimer(mTimeOut);
        // request Ad
        mNativeAd.loadAd();
        return true;
    }

    @Override
    public boolean displayInterstitial() {
        if (isInterstitialReady()) {
            // The Sushi ad is taken from the loaded displayable ad at show time, and this adapter
            // becomes its listener so dismissal and clicks are reported.
            mSushiAd = mDisplayableNativeAd.getSushiAd();
            mSushiAd.setSushiAdListener(this);
            mSushiAd.showAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        if (mDisplayableNativeAd != null) {
            // Readiness is the displayable ad's load state, which is false before any interstitial
            // or tall-banner request.
            return mDisplayableNativeAd.isAdLoaded();
        }
        return false;
    }

    @Override
    public void releaseMemory() {
        // One chain is released per call, checked in this order: the displayable ad with its
        // Sashimi view, then Himono, then the plain native ad with its native object.
        if (mDisplayableNativeAd != null) {
            mDisplayableNativeAd.destroy();
            mDisplayableNativeAd = null;
            if (mSashimiAd != null) {
                mSashimiAd.destroy();
                mSashimiAd = null;
            }
        } else if (mHimonoAd != null) {
            mHimonoAd.destroy();
            mHimonoAd = null;
        } else if (mNativeAd != null) {
            mNativeAd.destroy();
            mNativeAd = null;
            if (mMNGNativeObject != null) {
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        // The base class releases its own state after the SDK objects are dropped.
        super.releaseMemory();
    }

    /*-----------------
    *    AppsFire Listener
    *-----------------*/

    // MNGNativeAd Listener
    @Override
    public void onAdLoaded(MNGNativeAd nativeAd) {
        // Called for both the displayable and the plain native ad; the inherited ad type picks the
        // branch.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                // The Sashimi view has to be built from the displayable ad before its view can be
                // reported with height 250.
                setSashimiAd();
                bannerDidLoad(mSashimiAd.getView(), mPreferredHeight);
                break;
            case SolteBexTypeInterstitial:
                // Only the load is reported; the Sushi ad is taken later in displayInterstitial.
                interstitialDidLoad();
                break;
            case SolteBexTypeNative:
                // The native object is kept so downloadAssetsForType can draw into views
                // afterwards.
                mMNGNativeObject = buildNativeObject(nativeAd, mContext);
                nativeObjectDidLoad(mMNGNativeObject);
                break;
            case SolteBexTypeUnknown:
            default:
                break;
        }
    }

    @Override
    public void onError(MNGNativeAd nativeAd, Exception error) {
        // Failures of either native ad kind go to the callback that matches the inherited ad type;
        // unknown types are dropped.
        switch (mAdsType) {
            case SolteBexTypeBanner:
                bannerDidFail(error);
                break;
            case SolteBexTypeInterstitial:
                interstitialDidFail(error);
                break;
            case SolteBexTypeNative:
                nativeObjectDidFail(error);
                break;
            case SolteBexTypeUnknown:
            default:
                break;
        }
    }

    @Override
    public void onAdClicked(MNGNativeAd ad) {
        // Clicks from the native ad, Sushi, Himono and Sashimi all reach the same inherited
        // onAdClicked.
        onAdClicked();
    }

    // MNGSushiAd Listener
    @Override
    public void onInterstitialDisplayed(MNGSushiAd sushiAd) {
        // ignored
    }

    @Override
    public void onInterstitialDismissed(MNGSushiAd sushiAd) {
        // Dismissing the Sushi interstitial is reported as the interstitial disappearing.
        interstitialDisappear();
    }

    @Override
    public void onAdClicked(MNGSushiAd ad) {
        onAdClicked();
    }

    // HimonoAd Listener
    @Override
    public void himonoBannerViewDidLoadAd(MNGHimonoAd bannerView) {
        // The Himono ad is itself the view passed on, with the 50 or 90 height picked in
        // createAFHimono.
        bannerDidLoad(mHimonoAd, mPreferredHeight);
    }

    @Override
    public void himonoBannerViewDidFailToLoadAd(MNGHimonoAd bannerView, Exception error) {
        bannerDidFail(error);
    }

    @Override
    public void himonoBannerViewDidRecordClick(MNGHimonoAd bannerView) {
        onAdClicked();
    }

    // SashimiAd Listener
    @Override
    public void onSashimiAdDisplayed(MNGSashimiAd ad) {
        // ignored
    }

    @Override
    public void onSashimiAdClicked(MNGSashimiAd ad) {
        onAdClicked();
    }

    @Override
    public void onSashimiAdSeen(MNGSashimiAd mngSashimiAd) {
        // ignored
    }

    /*-----------------
    *    Native
    *-----------------*/

    MNGNativeObject buildNativeObject(MNGNativeAd nativeAd, Context context) {
        // This adapter is passed in as the object's listener, since it implements
        // MNGNativeObjectListener.
        MNGNativeObject nativeObject = new MNGNativeObject(context, this);
        nativeObject.setTitle(nativeAd.getTitle());
        // The category fills the social-context slot and the description fills the body.
        nativeObject.setSocialContext(nativeAd.getCategory());
        nativeObject.setBody(nativeAd.getDescription());
        nativeObject.setCallToAction(nativeAd.getCallToActionButtonText());
        nativeObject.setStarRating(nativeAd.getAverageUserRating());

        nativeObject.setAdIconUrl(nativeAd.getIconURL());
        nativeObject.setPriceText(nativeAd.getPrice());
        // isFree alone decides the price type; the price text is copied as given.
        if (nativeAd.isFree()) {
            nativeObject.setPriceType(MNGPriceType.MNGPriceTypeFree);
        } else {
            nativeObject.setPriceType(MNGPriceType.MNGPriceTypePayable);
        }
        // The first screenshot, if there is one, becomes the cover image; with no screenshots the
        // cover stays unset.
        if (nativeAd.getScreenshotURLs() != null) {
            if (nativeAd.getScreenshotURLs().length > 0) {
                nativeObject.setAdCoverImageUrl(nativeAd.getScreenshotURLs()[0]);
            }
        }

        nativeObject.setAdChoiceBadgeView(nativeAd.getAdChoiceView(mContext));
        // The badge is a static bitmap loaded by name through MNGAFUtils, and the default badge is
        // switched off.
        nativeObject.setBadge(MNGAFUtils.getInstance().loadStaticBitmap(mContext, "adbadgedark.png").getBitmap());
        nativeObject.setUseDefaultBadge(false);
        nativeObject.setDisplayType(MNGDisplayType.MNGDisplayTypeAppInstall);

        return nativeObject;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Does nothing unless createNative has built mNativeAd.
        if (mNativeAd != null) {
            mNativeAd.registerViewForInteraction(view);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup mediaContainer) {
        if (mNativeAd != null) {
            mNativeAd.setMediaContainer(mediaContainer);
        }
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType type, ImageView pImView) {
        if (mNativeAd != null) {
            // Cover uses the first screenshot and icon uses the icon URL; other asset types or a
            // missing URL draw nothing.
            if (type.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover)) {
                if (mNativeAd.getScreenshotURLs() != null && mNativeAd.getScreenshotURLs().length > 0) {
                    mMNGNativeObject.displayAssets(pImView, mNativeAd.getScreenshotURLs()[0]);
                }
            } else if (type.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon)) {
                if (mNativeAd.getIconURL() != null) {
                    mMNGNativeObject.displayAssets(pImView, mNativeAd.getIconURL());
                }
            }
        }
    }

    /*-----------------
    *     Utils
    *-----------------*/

    private boolean isValidId() {
        // Only null or empty ids are rejected, and each create method then returns false before
        // building anything.
        if (mAppsfirePublisherId == null || mAppsfirePublisherId.equals("")) {
            MNGDebugLog.e(TAG, "verify your ids");
            return false;
        }
        return true;
    }

    private void setSashimiAd() {
        // The reported height is fixed at 250 whatever the requested height above that; for
        // example, a 320x300 frame reports 250.
        mPreferredHeight = 250;
        mSashimiAd = mDisplayableNativeAd.getExtendedSashimiAd(MNGAdSize.getSolteBexSizeHeight250Rectangle());
        mSashimiAd.setSashimiAdListener(this);
    }

    @Override
    protected void setDebugMode(boolean pDebugValue) {
        super.setDebugMode(pDebugValue);
        // This MNGUtils is the class imported from com.soltebex.sdk.util, not the
        // com.soltebex.util one used in MNGAmazonAdapter.
        MNGUtils.setDebugModeEnabled(pDebugValue);
    }
}
