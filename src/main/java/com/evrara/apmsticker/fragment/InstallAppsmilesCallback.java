package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.utils.APMServicesApplicationAppsmiles;
import com.evrara.apmsticker.dialog.ConfirmDialogListener;

/**
 * Answer to the offer to install the rewards app, made for the history of converted gifts at partner level 1 (and,
 * as its subclasses, for the gifts at that level): yes opens its store page.
 */
class InstallAppsmilesCallback implements ConfirmDialogListener {

    private final APMFragment fragment;

    InstallAppsmilesCallback(APMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dialogDidConfirm() {
        if (fragment.hasActivity()) {
            APMServicesApplicationAppsmiles.downloadAppsmiles(fragment.getActivity());
        }
    }

    @Override
    public void dialogDidEnd() {
    }
}
