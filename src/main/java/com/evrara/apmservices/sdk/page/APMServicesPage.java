package com.evrara.apmservices.sdk.page;

import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Display HTML WEBPage
 */
public class APMServicesPage {
    /**
     * Display A WebPage
     * @param page ID of the WebPage to display
     * @param listener  Result Callback
     */
    public static void page(int page, APMPageListener listener) {
        SdkSettings.getInstance().page(page, listener);
    }
}
