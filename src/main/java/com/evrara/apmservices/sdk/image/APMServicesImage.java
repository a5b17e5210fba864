package com.evrara.apmservices.sdk.image;

import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Display And Download Images
 */
public class APMServicesImage {
    /**
     * Get an image by giving the URL
     * @param url Url of the Image
     * @param listener  Result Callback
     */
    public static void getImage(String url, APMGetImageListener listener) {
        SdkSettings.getInstance().getImage(url, listener);
    }
}
