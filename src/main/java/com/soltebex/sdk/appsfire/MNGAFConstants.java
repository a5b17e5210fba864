package com.soltebex.sdk.appsfire;

/**
 * File names of the fonts that MNGAFResourcesManager loads.
 */
public class MNGAFConstants {

    public static final String ARIAL_REGULAR = "arial_regular.ttf";
    public static final String GAUTHAM_LIGHT = "gautham_light.ttf";
    public static final String GAUTHAM_MEDIUM = "gautham_medium.ttf";
}
