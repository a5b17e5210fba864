package com.evrara.apmservices.sdk.statistic;

import com.evrara.apmservices.net.WebServices;
import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Accounting metrics used in the Service
 */
public class APMServicesStatistic {
    /**
     * Report the display of a Generosity program
     * @param generosityID ID of the displayed Generosity program
     * @param tagID ID of the tag
     * @param listener  Result Callback
     */
    public static void statisticGenerosityDisplay(final String generosityID, final String tagID, APMStatisticListener listener) {
        SdkSettings sdkSettings = SdkSettings.getInstance();
        if (sdkSettings.isUserConnected(listener)) {
            WebServices.statisticGenerosityDisplay(sdkSettings.getUser().getUserToken(), generosityID, tagID, new GenerosityDisplayCallback(listener));
        }
    }

    /**
     * Report the display of a Gift offer
     * @param giftID ID of the displayed Gift
     * @param giftLabel Text of the displayed Gift
     * @param listener  Result Callback
     */
    public static void statisticGiftDisplay(final String giftID, final String giftLabel, APMStatisticListener listener) {
        SdkSettings sdkSettings = SdkSettings.getInstance();
        if (sdkSettings.isUserConnected(listener)) {
            WebServices.statisticGiftDisplay(sdkSettings.getUser().getUserToken(), giftID, giftLabel, new GiftDisplayCallback(listener));
        }
    }
}
