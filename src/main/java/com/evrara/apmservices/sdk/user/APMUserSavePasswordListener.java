package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;

/**
 * Result of a password change.
 */
public interface APMUserSavePasswordListener {
    void userSavePasswordSuccess();
    void failure(APMException exception);
}
