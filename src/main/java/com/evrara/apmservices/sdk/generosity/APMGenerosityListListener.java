/*
 * Callback pair for fetching generosities: one method takes the list, the other the request's
 * exception.
 */
package com.evrara.apmservices.sdk.generosity;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMGenerosities;

/**
 * Result of the generosity list.
 */
public interface APMGenerosityListListener {
    void generosityListSuccess(APMGenerosities generosities);
    void failure(APMException exception);
}
