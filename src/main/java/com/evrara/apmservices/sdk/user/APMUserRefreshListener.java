/*
 * Callback pair for refreshing a user: success takes the refreshed APMUser, failure the request's
 * exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMUser;

/**
 * Result of a user refresh.
 */
public interface APMUserRefreshListener {
    void userRefreshSuccess(APMUser user);
    void failure(APMException exception);
}
