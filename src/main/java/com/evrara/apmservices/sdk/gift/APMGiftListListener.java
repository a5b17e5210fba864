/*
 * Callback pair for fetching gifts: success takes the gift list, failure an exception.
 */
package com.evrara.apmservices.sdk.gift;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMGifts;

/**
 * Result of the gift list.
 */
public interface APMGiftListListener {
    void giftListSuccess(APMGifts gifts);
    void failure(APMException exception);
}
