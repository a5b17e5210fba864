package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserResetPasswordListener;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;

/**
 * Answer of the password reset: the screen's listener is told, or it says the e-mail is on its way
 * and goes back.
 */
class ResetPasswordListener implements APMUserResetPasswordListener {

    private final APMForgetPasswordFragment fragment;

    ResetPasswordListener(APMForgetPasswordFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userResetPasswordSuccess() {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.sendPasswordOk(fragment.emailEdit.getText().toString());
        } else if (fragment.hasActivity()) {
            DialogUtils.showMessage(fragment.getActivity(), null, fragment.getString(R.string.APMPasswordSent), true);
            Callbacks.back(fragment);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
