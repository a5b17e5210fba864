// Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics): a plain stand-in that only logs hits.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

	private static final String TAG = "Tracker";

	private String clientId;
	private String screenName;

	Tracker() {
	}

	public void setClientId(String clientId) {
		this.clientId = clientId;
	}

	public void setScreenName(String screenName) {
		this.screenName = screenName;
	}

	public void send(Map<String, String> params) {
		Log.d(TAG, "hit " + params + " screen " + screenName + " client " + clientId);
	}
}
