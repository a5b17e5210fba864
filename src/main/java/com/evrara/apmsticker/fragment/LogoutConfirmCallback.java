package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.sdk.user.APMUserLogoutListener;
import com.evrara.apmsticker.dialog.ConfirmDialogListener;

/**
 * Answer to "log out?" on my account: the account's listener is told, or the user is logged out and
 * the popup closes on the signed-out badge.
 */
class LogoutConfirmCallback implements ConfirmDialogListener, APMUserLogoutListener {

    private final APMMyAccountFragment fragment;

    LogoutConfirmCallback(APMMyAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void dialogDidConfirm() {
        if (fragment.listener != null) {
            fragment.listener.logoutClicked();
        } else {
            fragment.showProgress();
            APMServicesUser.userLogout(this);
        }
    }

    @Override
    public void dialogDidEnd() {
    }

    @Override
    public void userLogoutSuccess() {
        fragment.hideProgress();
        Callbacks.userChanged(fragment);
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
