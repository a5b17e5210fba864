package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserConnectListener;

/**
 * Answer of the sign-in: the badge follows the user and the popup closes; an error is shown.
 */
class UserConnectCallback implements APMUserConnectListener {

    private final APMLoginFragment fragment;

    UserConnectCallback(APMLoginFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userConnectSuccess(APMUser user) {
        Callbacks.userChanged(fragment);
    }

    @Override
    public void failure(APMException exception) {
        Callbacks.showError(fragment, exception);
    }
}
