/*
 * Receives a user save's outcome: success takes the saved APMUser, failure an exception.
 */
package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMUser;

/**
 * Result of a user save.
 */
public interface APMUserSaveListener {
    void userSaveSuccess(APMUser user);
    void failure(APMException exception);
}
