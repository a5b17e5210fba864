package com.soltebex.exceptions;

/**
 * MNGInterstitialManager's refusal while another interstitial is on screen.
 */
public class MAdvertiseAlreadyShownInterstitialException extends MAdvertiseException {

    public MAdvertiseAlreadyShownInterstitialException() {
        super("Another interstitial is already shown");
    }
}
