/*
 * Handles the password-change answer for the change-password screen. Progress is hidden in both
 * outcomes. On success a set listener takes over; with no listener, and while the screen is
 * attached, a saved message is shown and the popup goes back one screen. A failure shows the
 * service's message or the general one.
 */
package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserSavePasswordListener;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;

/**
 * Answer of the password change: the screen's listener is told, or it says so and goes back.
 */
class SavePasswordCallback implements APMUserSavePasswordListener {

    private final APMChangePasswordFragment fragment;

    SavePasswordCallback(APMChangePasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userSavePasswordSuccess() {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.changePasswordOk();
        } else if (fragment.hasActivity()) {
            DialogUtils.showMessage(fragment.getActivity(), null, fragment.getString(R.string.APMPasswordSaved), true);
            Callbacks.back(fragment);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
