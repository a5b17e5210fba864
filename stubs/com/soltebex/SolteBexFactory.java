// Stand-in for the ad SDK's factory (com.soltebex), which no registry serves: ads are a service, so this plain
// stand-in answers that no ad is available.
package com.soltebex;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;

public class SolteBexFactory {

	private static final String TAG = "SolteBexFactory";
	private static boolean debugModeEnabled;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String placementId;
	private MNGInterstitialListener interstitialListener;
	private MNGClickListener clickListener;

	public SolteBexFactory(Context context) {
	}

	public static void initialize(Context context, String appId) {
		Log.d(TAG, "initialize " + appId);
	}

	public static void setDebugModeEnabled(boolean enabled) {
		debugModeEnabled = enabled;
	}

	public void setPlacementId(String placementId) {
		this.placementId = placementId;
	}

	public void setInterstitialListener(MNGInterstitialListener listener) {
		interstitialListener = listener;
	}

	public void setClickListener(MNGClickListener listener) {
		clickListener = listener;
	}

	public boolean isInterstitialReady() {
		return false;
	}

	public void displayInterstitial() {
		if (debugModeEnabled) {
			Log.d(TAG, "no interstitial to display for " + placementId);
		}
	}

	/** Answers on the main thread, as the SDK does, that no ad is available. */
	public void loadInterstitial(boolean preload) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (interstitialListener != null) {
					interstitialListener.interstitialDidFail(new Exception("no ad available"));
				}
			}
		});
	}

	public void releaseMemory() {
		handler.removeCallbacksAndMessages(null);
		interstitialListener = null;
		clickListener = null;
	}
}
