// Stand-in for Google Analytics (com.google.android.gms.analytics), which needs Play services: a plain stand-in.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	/** configResId: the tracker's XML configuration, which this stand-in does not read. */
	public Tracker newTracker(int configResId) {
		return new Tracker();
	}
}
