package com.evrara.apmservices.sdk.generosity;

import com.evrara.apmservices.net.APMException;

/**
 * Result of a generosity removal.
 */
public interface APMGenerosityRemoveListener {
    void generosityRemoveSuccess();
    void failure(APMException exception);
}
