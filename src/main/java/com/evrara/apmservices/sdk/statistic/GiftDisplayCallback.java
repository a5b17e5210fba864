package com.evrara.apmservices.sdk.statistic;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.net.WebServices;

import org.json.JSONObject;

/**
 * Answer of WebServices.statisticGiftDisplay, handed to the statistic's listener when there is one.
 */
class GiftDisplayCallback implements WebServices.Callback {

    private final APMStatisticListener listener;

    GiftDisplayCallback(APMStatisticListener listener) {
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
