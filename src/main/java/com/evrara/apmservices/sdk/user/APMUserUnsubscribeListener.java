/*
 * Callback pair for unsubscribing: success carries no data, failure the request's exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;

/**
 * Result of an unsubscription.
 */
public interface APMUserUnsubscribeListener {
    void userUnsubscribeSuccess();
    void failure(APMException exception);
}
