/*
 * Parses the ad server's JSON body into an MNGAdResponse. A null body or a top-level "error" key
 * means there is no ad ("No fill"), and malformed JSON becomes "Internal error". Otherwise each
 * known key is copied onto a response built from the same request builder. Absent keys fall back
 * to null, an empty string, zero or false, depending on which opt call reads them.
 */
package com.soltebex.sdk;

import com.soltebex.sdk.util.MNGAdClickType;
import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.sdk.util.MNGAdFormat;
import com.soltebex.sdk.util.MNGAdType;
import com.soltebex.util.MNGDebugLog;

import org.json.JSONException;
import org.json.JSONObject;

public class MNGRequestAd extends MNGRequest<MNGAdResponse> {

	private static final String TAG = MNGRequestAd.class.getSimpleName();

	public MNGRequestAd() {
		super();
	}

	@Override
	public MNGAdResponse parse(String responseBody, final MNGRequestBuilder requestBuilder) throws MNGRequestException {
		if (responseBody == null) {
			throw new MNGRequestException("No fill");
		}
		MNGDebugLog.d(TAG, "response body is : " + responseBody);
		try {
			final JSONObject json = new JSONObject(responseBody);
			if (json.has("error")) {
				MNGDebugLog.d(TAG, "json response has json error");
				throw new MNGRequestException("No fill");
			}
			final MNGAdResponse result = new MNGAdResponse(requestBuilder);
			result.setTitle(json.optString("title", null));
			result.setDescription(json.optString("description", null));
			result.setCategory(json.optString("category", null));
			result.setPrice(json.optString("price", null));
			result.setCTAText(json.optString("cta", null));
			result.setIconURL(json.optString("iconurl", null));
			result.setScreenshotURLs(json.optJSONArray("screenshotUrls"));
			result.setVideoURLs(json.optJSONArray("videoUrls"));
			result.setUserRatingCount(json.optInt("userRatingCount", 0));
			result.setAverageUserRating(json.optDouble("averageUserRating", 0));
			result.setAutoplay(json.optInt("autoplay"));

			// A missing "format" counts as image. "vast" only sets the VAST flag and leaves the
			// format unset here, and any other value, including an empty one, becomes HTML.
			if (MNGAdFormat.IMAGE.getFormat().equals(json.optString("format", "image"))) {
				result.setFormat(MNGAdFormat.IMAGE);
			} else {
				if (MNGAdFormat.VAST.getFormat().equals(json.optString("format"))) {
					result.setVast(true);
				} else {
					result.setFormat(MNGAdFormat.HTML);
				}
			}

			// Only an exact match of the external type string gives EXTERNAL; a missing or unknown
			// clicktype falls back to INAPP.
			if (MNGAdClickType.EXTERNAL.getType().equals(json.optString("clicktype"))) {
				result.setClicktype(MNGAdClickType.EXTERNAL);
			} else {
				result.setClicktype(MNGAdClickType.INAPP);
			}

			// Banner and interstitial are matched exactly; anything else, including a missing
			// type, is treated as native.
			if (MNGAdType.BANNER.getType().equals(json.optString("type"))) {
				result.setType(MNGAdType.BANNER);
			} else {
				if (MNGAdType.INTERSTITIAL.getType().equals(json.optString("type"))) {
					result.setType(MNGAdType.INTERSTITIAL);
				} else {
					result.setType(MNGAdType.NATIVE);
				}
			}

			// From here on, absent keys yield 0, empty strings or false rather than null; the URL
			// setters also receive the request builder.
			result.setAdId(json.optInt("adid"));
			result.setPublisherId(json.optString("publisherid"));
			result.setUrlClick(json.optString("clickurl"), requestBuilder);
			result.setContentUrl(json.optString("contentUrl"), requestBuilder);
			result.setContent(json.optString("content"), requestBuilder);
			result.setUrlImpressions(json.optJSONArray("impurl"), requestBuilder);
			result.setBackground(json.optString("background"));
			result.setMraid(json.optBoolean("mraid"));
			result.setAutoclose(json.optInt("autoclose"));
			result.setClosePosition(MNGAdClosePosition.getValueOf(json.optString("closePosition")));
			result.setCloseAppearanceDelay(json.optInt("closeAppearanceDelay"));
			result.setDuration(json.optInt("duration"));
			result.setRefresh(json.optInt("refresh"));
			result.setRefresh(json.optInt("refresh"));
			result.setAdChoiceImageUrl(json.optString("adchoiceimg", null));
			result.setAdChoiceUrl(json.optString("adchoiceurl", null));
			return result;

		} catch (final JSONException e) {
			MNGDebugLog.e(TAG, "internal error " + e.toString());
			throw new MNGRequestException("Internal error", e);
		}
	}

	@Override
	public MNGAdResponse parse() throws MNGRequestException {
		// Called by MNGRequest when a body is already cached. It passes no body, so the null check
		// in the other overload throws "No fill".
		return parse(null, null);
	}

}
