package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMEarns;

/**
 * Result of the earned points history.
 */
public interface APMUserHistoryEarnsListener {
    void userHistoryEarnsSuccess(APMEarns earns);
    void failure(APMException exception);
}
