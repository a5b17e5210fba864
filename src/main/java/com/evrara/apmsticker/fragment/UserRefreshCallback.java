/*
 * Handles the user-refresh answer for the details screen. Progress is hidden either way. On
 * success the form is filled again if the screen is still attached, and a failure shows the
 * service's message or the general one.
 */
package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserRefreshListener;

/**
 * Answer of the user's refresh on my details: the form is filled again.
 */
class UserRefreshCallback implements APMUserRefreshListener {

    private final APMEditAccountFragment fragment;

    UserRefreshCallback(APMEditAccountFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userRefreshSuccess(APMUser user) {
        fragment.hideProgress();
        // The user passed in is not used here; the refill is skipped once the activity or the
        // birth date field is gone.
        if (fragment.hasActivity() && fragment.birthDateField != null) {
            fragment.fillFormFromUser();
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
