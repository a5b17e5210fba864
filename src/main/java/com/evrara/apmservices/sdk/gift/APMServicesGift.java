package com.evrara.apmservices.sdk.gift;

import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.sdk.SdkSettings;

/**
 * Display and Purchase Gift
 */
public class APMServicesGift {
    /**
     * Check if the Gift is available or not
     * @param gift Gift to check
     * @param listener  Result Callback
     */
    public static void giftCheckAvailability(APMGift gift, APMGiftCheckAvailabilityListener listener) {
        SdkSettings.getInstance().giftCheckAvailability(gift, listener);
    }

    /**
     * Display a category of Gifts
     * @param categoryId Category of the Gifts
     * @param amount Amount
     * @param listener  Result Callback
     */
    public static void giftList(String categoryId, String amount, APMGiftListListener listener) {
        SdkSettings.getInstance().giftList(categoryId, amount, listener);
    }
}
