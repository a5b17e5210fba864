// Stand-in for the ad SDK's interstitial listener (com.soltebex.listener), which no registry serves.
package com.soltebex.listener;

public interface MNGInterstitialListener {

	void interstitialDidLoad();

	void interstitialDidFail(Exception e);

	void interstitialDisappear();
}
