package com.soltebex.exceptions;

/**
 * MNGInterstitialManager's refusal in the cool-down after an interstitial disappeared.
 */
public class MAdvertiseInterstitialCoolDownException extends MAdvertiseException {

    public MAdvertiseInterstitialCoolDownException() {
        super("An interstitial disappeared less than 5 seconds ago");
    }
}
