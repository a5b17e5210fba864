/*
 * Connects the Flurry ads SDK to the SolteBex adapter base class for banner, interstitial and
 * native ads. The constructor starts a Flurry session from the FLURRY_API_KEY parameter. Each
 * create method first checks both ids. It then builds a Flurry ad object with this adapter as
 * listener and targeting taken from MNGPreference, arms the base timeout and fetches. Flurry
 * callbacks are passed on to the base class's load, fail, click and disappear notifications. A
 * fetched native ad is copied into mMNGNativeObject, which later view binding, media display and
 * asset downloads read. releaseMemory ends the session and tears down an ad object.
 */
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.flurry.android.ads.FlurryAdBanner;
import com.flurry.android.ads.FlurryAdBannerListener;
import com.flurry.android.ads.FlurryAdErrorType;
import com.flurry.android.ads.FlurryAdInterstitial;
import com.flurry.android.ads.FlurryAdInterstitialListener;
import com.flurry.android.ads.FlurryAdNative;
import com.flurry.android.ads.FlurryAdNativeListener;
import com.flurry.android.ads.FlurryAdTargeting;
import com.flurry.android.ads.FlurryGender;
import com.soltebex.util.MAdvertiseAssetsType;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGFrame;
import com.soltebex.util.MNGPreference;
import com.soltebex.util.MNGPriceType;
import com.soltebex.util.MNGUtils;

import java.util.HashMap;

public class MNGFlurryAdapter extends SolteBexAdapter implements FlurryAdBannerListener, FlurryAdInterstitialListener, FlurryAdNativeListener, MNGNativeObject.MNGNativeObjectListener {

    /**
     * Read once from the parameters in the constructor. Both this and mAdSpaceId must be non-empty
     * before any create method goes ahead.
     */
    private String mFlurryApiKey;
    private String mAdSpaceId;
    private FlurryAdInterstitial mInterstitial;
    private FlurryAdBanner mBanner = null;
    private FlurryAdNative mAdNative;
    /**
     * Container the Flurry banner renders into. It is created in createBanner and handed to
     * bannerDidLoad once the banner is fetched.
     */
    private FrameLayout mBannerAdLayout;
    /**
     * Set when a native ad is fetched. setMediaContainer and downloadAssetsForType draw from it,
     * and releaseMemory destroys it together with the native ad.
     */
    private MNGNativeObject mMNGNativeObject;

    public MNGFlurryAdapter(HashMap<String, String> parameters, Context context, Handler handler, int runMode) {
        super(parameters, context, handler, runMode);
        mFlurryApiKey = mParameters.get("FLURRY_API_KEY");
        mAdSpaceId = mParameters.get("ADSPACEID");
        // A failed session start is only logged, so the adapter is still constructed. A missing or
        // empty key is rejected later by isValidId, not here.
        try {
            /* initialize Flurry SDK and start a session */
            new FlurryAgent.Builder().build(mContext, mFlurryApiKey);
            FlurryAgent.onStartSession(mContext);
        } catch (Exception e) {
            MNGDebugLog.e(TAG, "Exception thrown: " + e.toString());
        }
    }

    @Override
    public boolean createBanner(MNGFrame frame, MNGPreference ppref) {
        if (!isValidId()) {
            return false;
        }
        mBannerAdLayout = new FrameLayout(mContext);
        // The frame size is converted with MNGUtils.convertDpToPixel for the layout.
        // mPreferredHeight keeps the raw frame height, and that raw value is what bannerDidLoad
        // later receives.
        int width = (int) MNGUtils.convertDpToPixel(frame.getWidth(), mContext);
        mPreferredHeight = frame.getHeight();
        int height = (int) MNGUtils.convertDpToPixel(frame.getHeight(), mContext);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        mBannerAdLayout.setLayoutParams(layoutParams);

        // The banner is bound to mBannerAdLayout, the same view that onFetched reports to the base
        // class.
        mBanner = new FlurryAdBanner(mContext, mBannerAdLayout, mAdSpaceId);
        mBanner.setListener(this);
        mBanner.setTargeting(buildTargetingFromPreferences(ppref));
        // The timeout is armed before fetchAd, so it is already running when a Flurry callback
        // arrives.
        scheduleTimer(mTimeOut);
        mBanner.fetchAd();
        return true;
    }

    @Override
    public boolean createInterstitial(MNGPreference preference, boolean isFullscreen) {
        if (!isValidId())
            return false;
        // isFullscreen is not consulted; the interstitial is requested the same way either way.
        mInterstitial = new FlurryAdInterstitial(mContext, mAdSpaceId);
        mInterstitial.setListener(this);
        mInterstitial.setTargeting(buildTargetingFromPreferences(preference));
        scheduleTimer(mTimeOut);
        mInterstitial.fetchAd();
        return true;
    }

    @Override
    public boolean createNative(MNGPreference preference) {
        if (!isValidId()) {
            return false;
        }
        mAdNative = new FlurryAdNative(mContext, mAdSpaceId);
        mAdNative.setListener(this);
        mAdNative.setTargeting(buildTargetingFromPreferences(preference));
        scheduleTimer(mTimeOut);
        mAdNative.fetchAd();
        return true;
    }

    @Override
    public void releaseMemory() {
        // An error while ending the session is logged and does not stop the ad teardown below.
        try {
            FlurryAgent.onEndSession(mContext);
        } catch (Exception e) {
            MNGDebugLog.e(TAG,"Exception thrown: " + e.toString());
        }

        // The branches are checked in the order banner, interstitial, native. Only the first
        // non-null ad object is destroyed and cleared in a call. The wrapped native object is
        // released only together with the native ad.
        if (mBanner != null) {
            mBanner.destroy();
            mBanner = null;
        } else if (mInterstitial != null) {
            mInterstitial.destroy();
            mInterstitial = null;
        } else if (mAdNative != null) {
            mAdNative.destroy();
            mAdNative = null;
            if (mMNGNativeObject != null) {
                mMNGNativeObject.destroy();
                mMNGNativeObject = null;
            }
        }
        super.releaseMemory();
    }

    @Override
    public boolean displayInterstitial() {
        // Returns false without showing anything when no interstitial was created or Flurry has
        // not marked it ready.
        if (isInterstitialReady()) {
            mInterstitial.displayAd();
            return true;
        }
        return false;
    }

    @Override
    public boolean isInterstitialReady() {
        return mInterstitial != null && mInterstitial.isReady();
    }

    private boolean isValidId() {
        // Both ids are checked for null and for the empty string. On failure the problem is
        // logged, and every create method returns false before any timer is scheduled.
        if (mFlurryApiKey == null || mFlurryApiKey.equals("") || mAdSpaceId == null || mAdSpaceId.equals("")) {
            MNGDebugLog.e(TAG,"verify your ids");
            return false;
        }
        return true;
    }

    @Override
    public void onClicked(FlurryAdBanner flurryAdBanner) {
        onAdClicked();
    }

    @Override
    public void onError(FlurryAdBanner flurryAdBanner, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        String errorMessage = "Banner ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        bannerDidFail(new Exception(errorMessage));
    }

    @Override
    public void onFetched(FlurryAdBanner flurryAdBanner) {
        // The layout is first reported to the base class, then displayAd renders the fetched
        // banner into that same layout.
        bannerDidLoad(mBannerAdLayout, mPreferredHeight);
        mBanner.displayAd();
    }

    /**
     * Rendering, fullscreen, app exit and video events need no forwarding for banners, so these
     * callbacks are left empty.
     */
    @Override
    public void onRendered(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onShowFullscreen(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onCloseFullscreen(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onAppExit(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onVideoCompleted(FlurryAdBanner flurryAdBanner) {

    }

    @Override
    public void onClicked(FlurryAdInterstitial flurryAdInterstitial) {
        onAdClicked();
    }

    @Override
    public void onClose(final FlurryAdInterstitial flurryAdInterstitial) {
        // Closing is the only interstitial display event passed on; onDisplay below is ignored.
        interstitialDisappear();
    }

    @Override
    public void onDisplay(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onError(FlurryAdInterstitial flurryAdInterstitial, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        String errorMessage = "interstitial ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        interstitialDidFail(new Exception(errorMessage));
    }

    @Override
    public void onFetched(FlurryAdInterstitial flurryAdInterstitial) {
        // Only reports readiness; the ad is shown later through displayInterstitial.
        interstitialDidLoad();
    }

    @Override
    public void onRendered(FlurryAdInterstitial flurryAdInterstitial) {
    }

    @Override
    public void onAppExit(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onVideoCompleted(FlurryAdInterstitial flurryAdInterstitial) {

    }

    @Override
    public void onClicked(FlurryAdNative flurryAdNative) {
        onAdClicked();
    }

    @Override
    public void onCollapsed(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onError(FlurryAdNative flurryAdNative, FlurryAdErrorType flurryAdErrorType, int errorCode) {
        String errorMessage = "native ad load error - Error type: " + flurryAdErrorType + " Code: " + errorCode;
        nativeObjectDidFail(new Exception(errorMessage));
    }

    @Override
    public void onExpanded(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onFetched(FlurryAdNative flurryAdNative) {
        // The built object is stored before the base class is notified, so setMediaContainer and
        // downloadAssetsForType can use it from the moment it is handed over.
        mMNGNativeObject = buildNativeObject(flurryAdNative, mContext);
        nativeObjectDidLoad(mMNGNativeObject);
    }

    @Override
    public void onImpressionLogged(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onShowFullscreen(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onCloseFullscreen(FlurryAdNative flurryAdNative) {

    }

    @Override
    public void onAppExit(FlurryAdNative flurryAdNative) {

    }

    /**
     * Each text and image asset is copied only when Flurry returns it; otherwise that field stays
     * unset. headline becomes the title, appCategory the social context, summary the body,
     * secImage the icon and secHqImage the cover.
     */
    private MNGNativeObject buildNativeObject(FlurryAdNative flurryAdNative, Context context) {
        MNGNativeObject mngNativeObject = new MNGNativeObject(context, this);
        if (flurryAdNative.getAsset("headline") != null) {
            mngNativeObject.setTitle(flurryAdNative.getAsset("headline").getValue());
        }
        if (flurryAdNative.getAsset("appCategory") != null) {
            mngNativeObject.setSocialContext(flurryAdNative.getAsset("appCategory").getValue());
        }
        if (flurryAdNative.getAsset("summary") != null) {
            mngNativeObject.setBody(flurryAdNative.getAsset("summary").getValue());
        }
        if (flurryAdNative.getAsset("callToAction") != null) {
            mngNativeObject.setCallToAction(flurryAdNative.getAsset("callToAction").getValue());
        }
        // Price type is always reported as unknown
        mngNativeObject.setPriceType(MNGPriceType.MNGPriceTypeUnknown);
        if (flurryAdNative.getAsset("secImage") != null) {
            mngNativeObject.setAdIconUrl(flurryAdNative.getAsset("secImage").getValue());
        }
        if (flurryAdNative.getAsset("secHqImage") != null) {
            mngNativeObject.setAdCoverImageUrl(flurryAdNative.getAsset("secHqImage").getValue());
        }
        // The branding logo URL stays null when the asset is absent and is passed as is to
        // getAdChoiceFromUri.
        String uriBadge = null;
        if (flurryAdNative.getAsset("secHqBrandingLogo") != null) {
            uriBadge = flurryAdNative.getAsset("secHqBrandingLogo").getValue();
        }
        // The default badge bitmap is always set and flagged for use, whatever the branding logo
        // asset holds.
        mngNativeObject.setBadge(MNGUtils.getBitmapFromView(MNGNativeObject.getBadge(context)));
        mngNativeObject.setUseDefaultBadge(true);
        mngNativeObject.setAdChoiceBadgeView(MNGNativeObject.getAdChoiceFromUri(context, uriBadge));

        return mngNativeObject;
    }

    @Override
    public void registerViewForInteraction(View view) {
        // Does nothing when no native ad was created; otherwise the view is handed to Flurry as
        // the tracking view.
        if (mAdNative != null) {
            mAdNative.setTrackingView(view);
        }
    }

    @Override
    public void setMediaContainer(ViewGroup containerLayout) {
        // Nothing is shown until a native ad has been fetched. A video ad loads its videoUrl asset
        // into the container, and any other ad shows the wrapped cover image.
        if (mMNGNativeObject != null) {
            if (mAdNative != null && mAdNative.isVideoAd()) {
                // set VideoAsset into the container
                mAdNative.getAsset("videoUrl").loadAssetIntoView(containerLayout);
                containerLayout.requestLayout();
            } else {
                mMNGNativeObject.displayCoverImage(containerLayout);
            }
        }
    }

    @Override
    public void downloadAssetsForType(MAdvertiseAssetsType assetsType, ImageView imageView) {
        if (mAdNative != null) {
            // Cover maps to secHqImage and icon maps to secImage, the same assets
            // buildNativeObject reads. Any other asset type, or a missing asset, leaves the image
            // view untouched.
            if (assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsCover) && mAdNative.getAsset("secHqImage") != null) {
                mMNGNativeObject.displayAssets(imageView, mAdNative.getAsset("secHqImage").getValue());
            } else if (assetsType.equals(MAdvertiseAssetsType.MAdvertiseAssetsIcon) && mAdNative.getAsset("secImage") != null) {
                mMNGNativeObject.displayAssets(imageView, mAdNative.getAsset("secImage").getValue());
            }
        }
    }

    /**
     * Returns empty targeting for a null preference. An age of -1 means unset and is skipped, and
     * latitude and longitude are narrowed from double to float.
     */
    private FlurryAdTargeting buildTargetingFromPreferences(MNGPreference preference) {
        FlurryAdTargeting flurryAdTargeting = new FlurryAdTargeting();
        if (preference != null) {
            if (preference.getAge() != -1) {
                flurryAdTargeting.setAge(preference.getAge());
            }
            if (preference.getLocation() != null) {
                flurryAdTargeting.setLocation((float) preference.getLocation().getLatitude(), (float) preference.getLocation().getLongitude());
            }
            if (preference.getKeyword() != null && !preference.getKeyword().isEmpty()) {
                // Keywords are semicolon-separated key=value pairs, and a pair is kept only if it
                // splits into exactly two non-empty parts. For example
                // "age=30;city=Paris;bad;a=b=c;=v" yields {age=30, city=Paris}: "bad" splits into
                // one part, "a=b=c" into three, and "=v" has an empty key. A later duplicate key
                // overwrites an earlier one.
                String[] keyArray = preference.getKeyword().split(";");
                HashMap<String, String> keyValues = new HashMap<>();
                String[] valuePair;
                for (int cpt = 0; cpt < keyArray.length; cpt++) {
                    valuePair = keyArray[cpt].split("=");
                    if (valuePair.length == 2) {
                        String key = valuePair[0];
                        String value = valuePair[1];
                        if (key != null && !key.isEmpty() && value != null && !value.isEmpty()) {
                            keyValues.put(key, value);
                        }
                    }
                }
                // A keyword string with no valid pairs still sets an empty map.
                flurryAdTargeting.setKeywords(keyValues);
            }
            // Any gender other than male or female maps to UNKNOWN, so a non-null preference
            // always sets a gender.
            switch (preference.getGender()) {
                case MNGGenderMale:
                    flurryAdTargeting.setGender(FlurryGender.MALE);
                    break;
                case MNGGenderFemale:
                    flurryAdTargeting.setGender(FlurryGender.FEMALE);
                    break;
                default:
                    flurryAdTargeting.setGender(FlurryGender.UNKNOWN);
                    break;
            }
        }
        return flurryAdTargeting;
    }
}
