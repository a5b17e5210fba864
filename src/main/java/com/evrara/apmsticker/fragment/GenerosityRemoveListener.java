package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.generosity.APMGenerosityRemoveListener;
import com.evrara.apmservices.sdk.generosity.APMServicesGenerosity;
import com.evrara.apmsticker.dialog.ConfirmDialogListener;

/**
 * Answer to "remove the points of this action?", then of the removal: the screen's listener is told,
 * or the popup goes back to the actions, which show the server's list again.
 */
class GenerosityRemoveListener implements ConfirmDialogListener, APMGenerosityRemoveListener {

    private final APMEditGenerosityFragment fragment;

    GenerosityRemoveListener(APMEditGenerosityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dialogDidConfirm() {
        fragment.showProgress();
        APMServicesGenerosity.generosityRemove(fragment.generosity, this);
    }

    @Override
    public void dialogDidEnd() {
    }

    @Override
    public void generosityRemoveSuccess() {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.generosityRemoved(fragment.generosity);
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
