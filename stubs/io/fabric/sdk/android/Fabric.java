// Stand-in for Fabric (io.fabric.sdk.android), which no registry serves: a plain stand-in that starts nothing.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public class Fabric {

	private static final String TAG = "Fabric";

	public static void with(Context context, Kit... kits) {
		for (Kit kit : kits) {
			Log.d(TAG, "kit " + kit.getClass().getSimpleName());
		}
	}
}
