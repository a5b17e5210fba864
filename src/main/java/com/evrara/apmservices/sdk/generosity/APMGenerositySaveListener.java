/*
 * Callback pair for saving a generosity: success takes the saved generosity, failure the request's
 * exception.
 */
package com.evrara.apmservices.sdk.generosity;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMGenerosity;

/**
 * Result of a generosity save.
 */
public interface APMGenerositySaveListener {
    void generositySaveSuccess(APMGenerosity generosity);
    void failure(APMException exception);
}
