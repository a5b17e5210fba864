package com.evrara.apmservices.sdk.burn;

import com.evrara.apmservices.model.APMBurn;

/**
 * Result of a gift conversion (burn).
 */
public interface BurnCallback {

    void burnAborted();

    void burnSucceedWithBurn(APMBurn burn);

    void burnFailedWithError(int errorCode, String errorMessage);
}
