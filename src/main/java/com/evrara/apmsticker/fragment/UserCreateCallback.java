package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserCreateListener;

/**
 * Answer of the sign-up, which signs the user in: the badge follows the user and the popup closes; an
 * error is shown.
 */
class UserCreateCallback implements APMUserCreateListener {

    private final APMRegisterFragment fragment;

    UserCreateCallback(APMRegisterFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userCreateSuccess(APMUser user) {
        Callbacks.userChanged(fragment);
    }

    @Override
    public void failure(APMException exception) {
        Callbacks.showError(fragment, exception);
    }
}
