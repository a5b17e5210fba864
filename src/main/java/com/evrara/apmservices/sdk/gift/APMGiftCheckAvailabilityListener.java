package com.evrara.apmservices.sdk.gift;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMGift;

/**
 * Result of a gift availability check.
 */
public interface APMGiftCheckAvailabilityListener {
    void giftCheckAvailabilitySuccess(APMGift gift);
    void failure(APMException exception);
}
