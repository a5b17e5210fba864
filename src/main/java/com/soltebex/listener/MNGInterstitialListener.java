package com.soltebex.listener;

/**
 * What an interstitial request tells the app: loaded, failed (with the reason) or closed again.
 * SolteBexFactory calls it on the main thread.
 */
public interface MNGInterstitialListener {

	void interstitialDidLoad();

	void interstitialDidFail(Exception e);

	void interstitialDisappear();
}
