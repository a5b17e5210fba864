package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.generosity.APMGenerositySaveListener;

/**
 * Answer of an action's points saved: the screen's listener is told, or the popup goes back to the
 * actions, which show the server's list again.
 */
class GenerositySaveListener implements APMGenerositySaveListener {

    private final APMEditGenerosityFragment fragment;

    GenerositySaveListener(APMEditGenerosityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void generositySaveSuccess(APMGenerosity generosity) {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.generositySaved(generosity);
        } else {
            Callbacks.backToActions(fragment);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
