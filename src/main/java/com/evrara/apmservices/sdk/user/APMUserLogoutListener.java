/*
 * Receives a logout's outcome: success carries no data, failure an exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;

/**
 * Result of a logout.
 */
public interface APMUserLogoutListener {
    void userLogoutSuccess();
    void failure(APMException exception);
}
