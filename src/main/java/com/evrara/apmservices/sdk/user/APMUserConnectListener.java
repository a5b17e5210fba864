/*
 * Receives a user connection's outcome: success takes the connected APMUser, failure the request's
 * exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMUser;

/**
 * Result of a user connection.
 */
public interface APMUserConnectListener {
    void userConnectSuccess(APMUser user);
    void failure(APMException exception);
}
