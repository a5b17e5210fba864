package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserUnsubscribeListener;

/**
 * Answer of the unsubscription: the screen's listener is told, or the popup closes on the signed-out
 * badge.
 */
class UnsubscribeCallback implements APMUserUnsubscribeListener {

    private final APMUnsubscribeFragment fragment;

    UnsubscribeCallback(APMUnsubscribeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userUnsubscribeSuccess() {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.unsubscribeOk();
        } else {
            Callbacks.userChanged(fragment);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
