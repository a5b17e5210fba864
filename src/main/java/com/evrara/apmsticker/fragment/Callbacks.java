package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.net.APMException;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;

/**
 * What the screens' service callbacks share.
 */
final class Callbacks {

    private Callbacks() {
    }

    /**
     * The service's message, or the general one, while the screen is still there.
     */
    static void showError(APMFragment fragment, APMException exception) {
        if (fragment.hasActivity()) {
            String message = exception != null && exception.errorMessage != null && !exception.errorMessage.isEmpty()
                    ? exception.errorMessage : fragment.getString(R.string.APMErrorMessage);
            DialogUtils.showMessage(fragment.getActivity(), null, message, true);
        }
    }

    /**
     * Back to the screen before this one.
     */
    static void back(APMFragment fragment) {
        APMContainerFragment container = fragment.getContainerFragment();
        if (container != null) {
            container.onBackPressed();
        }
    }

    /**
     * The user changed (signed up, in or out): the badge follows, and the popup closes.
     */
    static void userChanged(APMFragment fragment) {
        APMContainerFragment container = fragment.getContainerFragment();
        if (container != null) {
            container.userUpdated();
            container.closeRequest();
        }
    }
}
