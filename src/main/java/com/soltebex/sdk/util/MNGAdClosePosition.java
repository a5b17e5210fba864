package com.soltebex.sdk.util;

/**
 * Where an ad's close button sits.
 */
public enum MNGAdClosePosition {
    TOPRIGHT
}
