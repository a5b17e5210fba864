// Stand-in for Adjust (com.adjust.sdk), an attribution service: a plain stand-in that tracks nothing.
package com.adjust.sdk;

import android.util.Log;

public class Adjust {

	public static void onCreate(AdjustConfig config) {
		if (config.logLevel == LogLevel.VERBOSE) {
			Log.v("Adjust", "no attribution in this build (" + config.environment + ")");
		}
	}
}
