package com.soltebex.global;

/**
 * SDK-wide settings.
 */
public class MNGConstants {

    /**
     * Set by SolteBexFactory.setDebugModeEnabled; MNGDebugLog logs only while it is true.
     */
    public static boolean DEBUG_MODE = false;
}
