package com.zalneria.football.android.helpers;

import android.content.Context;

import com.zalneria.football.android.R;

/**
 * Ids of the ad SDK, read from string resources
 */

public class AdsUtils {

	private AdsUtils() {
	}

	public static String getAppId(Context context) {
		return context.getString(R.string.ads_app_id);
	}

	public static String getPlacementId(Context context) {
		return context.getString(R.string.ads_placement_id);
	}
}
