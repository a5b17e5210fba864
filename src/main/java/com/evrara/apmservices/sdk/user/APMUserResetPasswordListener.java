package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;

/**
 * Result of a password reset request.
 */
public interface APMUserResetPasswordListener {
    void userResetPasswordSuccess();
    void failure(APMException exception);
}
