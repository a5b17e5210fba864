package com.evrara.apmservices.sdk.statistic;

/**
 * Answer of WebServices.statisticGiftDisplay: handed on as GenerosityDisplayCallback hands on its own.
 */
class GiftDisplayCallback extends GenerosityDisplayCallback {

    GiftDisplayCallback(APMStatisticListener listener) {
        super(listener);
    }
}
