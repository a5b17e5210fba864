package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserSaveListener;

/**
 * Answer of my details' save: the screen's listener is told, or the badge follows the user and the
 * popup goes back.
 */
class UserSaveCallback implements APMUserSaveListener {

    private final APMEditAccountFragment fragment;

    UserSaveCallback(APMEditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userSaveSuccess(APMUser user) {
        fragment.hideProgress();
        if (fragment.listener != null) {
            fragment.listener.updateUserOk();
        } else if (fragment.getContainerFragment() != null) {
            fragment.getContainerFragment().userUpdated();
            Callbacks.back(fragment);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
