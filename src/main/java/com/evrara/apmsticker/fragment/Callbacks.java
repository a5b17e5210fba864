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
     * Back to the actions, which show the server's list of the tab that was shown again.
     */
    static void backToActions(APMFragment fragment) {
        APMContainerFragment container = fragment.getContainerFragment();
        back(fragment);
        if (container != null) {
            container.getChildFragmentManager().executePendingTransactions();
            if (container.getCurrentFragment() instanceof APMManageGenerosityFragment) {
                APMManageGenerosityFragment actions = (APMManageGenerosityFragment) container.getCurrentFragment();
                actions.refreshActions(actions.isGlobal ? "global" : null);
            }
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
