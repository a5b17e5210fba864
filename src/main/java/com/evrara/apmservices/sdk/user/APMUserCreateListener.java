/*
 * Callback pair for creating a user: success takes the created APMUser, failure the request's
 * exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMUser;

/**
 * Result of a user creation.
 */
public interface APMUserCreateListener {
    void userCreateSuccess(APMUser user);
    void failure(APMException exception);
}
