package com.evrara.apmservices.sdk.statistic;

import com.evrara.apmservices.net.APMException;

/**
 * Result of a statistic call.
 */
public interface APMStatisticListener {
    void statisticSuccess();
    void failure(APMException exception);
}
