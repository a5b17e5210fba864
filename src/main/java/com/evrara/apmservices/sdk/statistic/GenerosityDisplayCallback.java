/*
 * Turns a WebServices outcome into an APMStatisticListener call: success drops the JSON answer and
 * calls statisticSuccess, failure passes the exception through, and GiftDisplayCallback inherits
 * both unchanged.
 */
package com.evrara.apmservices.sdk.statistic;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.net.WebServices;

import org.json.JSONObject;

/**
 * Answer of WebServices.statisticGenerosityDisplay, handed to the statistic's listener when there is one.
 */
class GenerosityDisplayCallback implements WebServices.Callback {

    /**
     * May be null; both callbacks then do nothing.
     */
    private final APMStatisticListener listener;

    GenerosityDisplayCallback(APMStatisticListener listener) {
        this.listener = listener;
    }

    @Override
    public void success(JSONObject answer) {
        if (listener != null) {
            listener.statisticSuccess();
        }
    }

    @Override
    public void failure(APMException exception) {
        if (listener != null) {
            listener.failure(exception);
        }
    }
}
