/*
 * Collects ad targeting and device data and turns it into the ad server request URL. Callers set
 * optional targeting (size, age, zip, gender, location, keyword, VAST, infeed, video) before
 * calling getUrl. getUrl first refreshes the device fields through initialize() and then appends
 * only the values that are set. The builder is Parcelable, but only part of its state crosses a
 * Parcel: the context, request type, keyword and video flag are not written, so a rebuilt instance
 * has no context and a null request type.
 */
package com.soltebex.sdk;

import android.content.Context;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.telephony.TelephonyManager;

import com.soltebex.sdk.util.MNGGender;
import com.soltebex.sdk.util.MNGUtils;

import java.util.Locale;

public class MNGRequestBuilder implements Parcelable {

	private static final String REQUEST_TYPE_ANDROID = "android_app_json";

	private Context mContext;
	private String mPublisherId;
	private String mAge;
	private String mZip;
	private double mLongitude = 0;
	private double mLatitude = 0;
	private MNGGender mGender;
	private String mUserAgent;
	/**
	 * Must be non-null by the time getUrl runs, since it is split there without a null check.
	 */
	private String mSeen;
	private String mCarrierName;
	private String mPackageName;
	private String mLocal;
	private String mRequestType;
	private String mConnexion;
	/**
	 * -1 marks that no size was set; getUrl sends w and h only when both are positive.
	 */
	private int mAdSizeWidth = -1;
	private int mAdSizeHeight = -1;
	private String mAdvertisingId;
	private String mVast;
	private String mInfeed;
	private String mKeyWord;
	/**
	 * Sent as c_video=1 or 0 on every request, and not written to a Parcel.
	 */
	private Boolean isVideoContainer = false;

	/**
	 * Constructor.
	 *
	 * @param pContext
	 * @param pPublisherId
	 * @param pSeen
	 *            "key=value" pairs separated by ';', added to the request url
	 */
	public MNGRequestBuilder(final Context pContext, final String pPublisherId, final String pSeen) {
		mContext = pContext;
		mPublisherId = pPublisherId;
		mSeen = pSeen;

		// The public constructor is the only path that sets the context and the request type.
		mRequestType = REQUEST_TYPE_ANDROID;
	}

	/**
	 * Initialize builder with an input parcel.
	 *
	 * @param in
	 */
	protected MNGRequestBuilder(final Parcel in) {
		mPublisherId = in.readString();
		mAge = in.readString();
		mZip = in.readString();
		mLongitude = in.readDouble();
		mLatitude = in.readDouble();
		int genderOrdinal = in.readInt();
		// -1 is the marker written for a null gender, and any other value indexes
		// MNGGender.values(), so reordering that enum changes what already written parcels decode
		// to.
		mGender = genderOrdinal == -1 ? null : MNGGender.values()[genderOrdinal];
		mUserAgent = in.readString();
		mSeen = in.readString();
		mCarrierName = in.readString();
		mPackageName = in.readString();
		mLocal = in.readString();
		mConnexion = in.readString();
		mAdSizeWidth = in.readInt();
		mAdSizeHeight = in.readInt();
		mAdvertisingId = in.readString();
		mVast = in.readString();
		mInfeed = in.readString();
	}

	public Context getContext() {
		return mContext;
	}

	public double getLatitude() {
		return mLatitude;
	}

	public void setLatitude(final double pLatitude) {
		mLatitude = pLatitude;
	}

	public double getLongitude() {
		return mLongitude;
	}

	public void setLongitude(final double pLongitude) {
		mLongitude = pLongitude;
	}

	public String getPublisherId() {
		// Falls back to an empty string so the "s" parameter is always present.
		if (mPublisherId == null)
			return "";
		return mPublisherId;
	}

	/**
	 * The type of request see REQUEST_TYPE_ANDROID
	 *
	 * @return String
	 */
	public String getRequestType() {
		return mRequestType;
	}

	/**
	 * The type of request see REQUEST_TYPE_ANDROID
	 *
	 * @param pRequestType
	 */
	public void setRequestType(final String pRequestType) {
		mRequestType = pRequestType;
	}

	/**
	 *
	 * @param pAdSizeWidth
	 *            int
	 * @param pAdSizeHeight
	 *            int
	 */
	public void setAdSize(final int pAdSizeWidth, final int pAdSizeHeight) {
		mAdSizeWidth = pAdSizeWidth;
		mAdSizeHeight = pAdSizeHeight;
	}

	public MNGGender getGender() {
		return mGender;
	}

	public void setGender(final MNGGender pGender) {
		mGender = pGender;
	}

	public String getAge() {
		return mAge;
	}

	public void setAge(final String pAge) {
		mAge = pAge;
	}

	public String getZip() {
		return mZip;
	}

	public void setZip(final String pZip) {
		mZip = pZip;
	}

	public String getUserAgent() {
		return mUserAgent;
	}

	public String getCarrierName() {
		return mCarrierName;
	}

	public String getLocal() {
		return mLocal;
	}

	public String getPackageName() {
		return mPackageName;
	}

	public String getConnexion() {
		return mConnexion;
	}

	public int getAdSizeWidth() {
		return mAdSizeWidth;
	}

	public int getAdSizeHeight() {
		return mAdSizeHeight;
	}

	public void enableVast() {
		mVast = "2";
	}
	
	public String getVast() {
		return mVast;
	}

	/**
	 * @return the url request to ad server
	 */
	public String getUrl() {
		// Re-reads the device fields on every call, replacing any values restored from a Parcel,
		// and needs a non-null context.
		initialize();

		final Uri.Builder uriBuilder = Uri.parse("https://mobile.adserver.example/").buildUpon();
		uriBuilder.appendQueryParameter("rt", getRequestType());
		if (mUserAgent != null) {
			uriBuilder.appendQueryParameter("u", mUserAgent);
		}
		uriBuilder.appendQueryParameter("s", getPublisherId());
		uriBuilder.appendQueryParameter("v", "2.5.2");

		uriBuilder.appendQueryParameter("c_mraid", String.valueOf(1));
		if (mAdvertisingId != null && !mAdvertisingId.isEmpty()) {
			uriBuilder.appendQueryParameter("o[andadvid]", mAdvertisingId);
		}
		// Mirrors the limit-ad-tracking setting as 1 or 0.
		uriBuilder.appendQueryParameter("donottrack", MNGUtils.isLimitAdTrackingEnabled(mContext) ? "1" : "0");
		uriBuilder.appendQueryParameter("connection_type", mConnexion);

		// Only well-formed pairs are appended. For "a=1;b=;c=2=3", "b=" splits into one part and
		// "c=2=3" into three, so only a=1 is sent. Empty keys and values are dropped too.
		final String[] entries = mSeen.split(";");
		for (int i = 0; i < entries.length; i++) {
			final String[] items = entries[i].split("=");
			if ((items.length == 2)) {
				final String key = items[0];
				final String value = items[1];
				if (key != null && value != null && !key.equals("") && !value.equals("")) {
					uriBuilder.appendQueryParameter(key, value);
				}
			}
		}

		// A 0,0 position counts as unset. A found location is stored in the fields, so later calls
		// reuse it instead of looking it up again.
		if ((mLongitude == 0 && mLatitude == 0)) {
			final Location currentLocation = MNGUtils.getLocation(mContext);
			if (currentLocation != null) {
				mLongitude = currentLocation.getLongitude();
				mLatitude = currentLocation.getLatitude();
			}
		}

		// Both coordinates must be non-zero, so a point lying exactly on the equator or the prime
		// meridian is not sent.
		if (mLongitude != 0 && mLatitude != 0) {
			uriBuilder.appendQueryParameter("long", Double.toString(mLongitude));
			uriBuilder.appendQueryParameter("lat", Double.toString(mLatitude));
		}

		if (mAge != null) {
			uriBuilder.appendQueryParameter("age", mAge);
		}

		if (mZip != null) {
			uriBuilder.appendQueryParameter("zip", mZip);
		}

		if (mGender != null) {
			uriBuilder.appendQueryParameter("gender", mGender.getGender());
		}

		if (mAdSizeWidth > 0 && mAdSizeHeight > 0) {
			uriBuilder.appendQueryParameter("w", mAdSizeWidth + "");
			uriBuilder.appendQueryParameter("h", mAdSizeHeight + "");
		}

		// c_vast and c_infeed are sent only after enableVast or enableInfeed has been called.
		if (mVast != null) {
			uriBuilder.appendQueryParameter("c_vast", mVast);
		}

		if (mInfeed != null) {
			uriBuilder.appendQueryParameter("c_infeed", mInfeed);
		}

		if (mCarrierName != null && !mCarrierName.isEmpty()) {
			uriBuilder.appendQueryParameter("carrier", mCarrierName);
		}
		// appName, bundleId and osVersion are sent unconditionally, unlike the optional fields
		// around them.
		uriBuilder.appendQueryParameter("appName", MNGUtils.getApplicationName(mContext));
		uriBuilder.appendQueryParameter("bundleId", mPackageName);
		if (mLocal != null && !mLocal.isEmpty()) {
			uriBuilder.appendQueryParameter("locale", mLocal);
		}
		uriBuilder.appendQueryParameter("osVersion", Build.VERSION.RELEASE);

		if (mKeyWord != null && !mKeyWord.isEmpty()) {
			uriBuilder.appendQueryParameter("tgt", mKeyWord);
		}

		if (isVideoContainer) {
			uriBuilder.appendQueryParameter("c_video", "1");
		} else {
			uriBuilder.appendQueryParameter("c_video", "0");
		}

		return uriBuilder.build().toString();
	}


	/**
	 * Fills the device fields that getUrl reads. An empty carrier name is later omitted, and the
	 * locale keeps only its language, so fr_FR becomes "fr".
	 */
	private void initialize() {
		mAdvertisingId = MNGUtils.getAdvertisingId(mContext);
		mCarrierName = ((TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkOperatorName();
		mUserAgent = MNGUtils.buildUserAgent();
		mConnexion = MNGUtils.getConnectionType(mContext);
		mPackageName = mContext.getPackageName();
		Locale currentLocale = Locale.getDefault();
		mLocal = currentLocale.getLanguage();
	}

	public String getAdvertisingId() {
		return mAdvertisingId;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(final Parcel dest, final int flags) {
		// The write order must match the Parcel constructor field for field; adding or reordering
		// a write here without the same change there shifts every later value.
		dest.writeString(mPublisherId);
		dest.writeString(mAge);
		dest.writeString(mZip);
		dest.writeDouble(mLongitude);
		dest.writeDouble(mLatitude);
		dest.writeInt(mGender == null ? -1 : mGender.ordinal());
		dest.writeString(mUserAgent);
		dest.writeString(mSeen);
		dest.writeString(mCarrierName);
		dest.writeString(mPackageName);
		dest.writeString(mLocal);
		dest.writeString(mConnexion);
		dest.writeInt(mAdSizeWidth);
		dest.writeInt(mAdSizeHeight);
		dest.writeString(mAdvertisingId);
		dest.writeString(mVast);
		dest.writeString(mInfeed);
	}

	/**
	 * Required by the Parcelable contract; rebuilt instances come from the protected Parcel
	 * constructor.
	 */
	public static final Creator<MNGRequestBuilder> CREATOR = new Creator<MNGRequestBuilder>() {
		@Override
		public MNGRequestBuilder createFromParcel(final Parcel in) {
			return new MNGRequestBuilder(in);
		}

		@Override
		public MNGRequestBuilder[] newArray(final int size) {
			return new MNGRequestBuilder[size];
		}
	};

	public String getKeyWord() {
		return mKeyWord;
	}

	public void setKeyWord(String mKeyWord) {
		this.mKeyWord = mKeyWord;
	}

    public Boolean getVideoContainer() {
	    return isVideoContainer;
    }
	
    public void enableVideo() {
       isVideoContainer = true;
	}
	
	public void enableInfeed() { 	
		mInfeed = "0"; 
	}
}
