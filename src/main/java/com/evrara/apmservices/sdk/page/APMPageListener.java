/*
 * Receives a page request's outcome: success takes the pages, failure the request's exception.
 */
package com.evrara.apmservices.sdk.page;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.model.APMPages;

/**
 * Result of a page request.
 */
public interface APMPageListener {
    void pageSuccess(APMPages pages);
    void failure(APMException exception);
}
