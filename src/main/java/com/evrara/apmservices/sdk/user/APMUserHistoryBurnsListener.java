package com.evrara.apmservices.sdk.user;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMBurns;

/**
 * Result of the gift (burn) history.
 */
public interface APMUserHistoryBurnsListener {
    void userHistoryBurnsSuccess(APMBurns burns);
    void failure(APMException exception);
}
