// Stand-in for Crashlytics (com.crashlytics.android), which no registry serves: a plain stand-in that only logs.
package com.crashlytics.android;

import android.util.Log;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

	private static final String TAG = "Crashlytics";

	public static void setUserIdentifier(String identifier) {
		Log.d(TAG, "user " + identifier);
	}

	public static void log(String msg) {
		Log.d(TAG, msg);
	}
}
