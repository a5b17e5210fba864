package com.soltebex.util;

/**
 * One requested placement, as the debug views list it.
 */
public class MAdvertiseDebug {

    private final String mPlacement;
    private final String mType;

    /**
     * The request's targeting preferences are not listed.
     */
    public MAdvertiseDebug(String placement, MNGPreference preference, String type) {
        mPlacement = placement;
        mType = type;
    }

    /**
     * One line per placement, e.g. "interstitial : 1234" (the views join the entries as they are).
     */
    @Override
    public String toString() {
        return mType + " : " + mPlacement + "\n";
    }
}
