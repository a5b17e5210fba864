/*
 * Takes the earned points' history from the user service and passes it to the earns screen. The
 * list is stored even if the screen has gone, and it is bound with its empty text only while the
 * screen still has its activity and list view.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;

import com.evrara.apmservices.model.APMEarns;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserHistoryEarnsListener;

/**
 * Answer of the earned points' history: the list, or its empty text.
 */
class EarnsHistoryCallback implements APMUserHistoryEarnsListener {

    private final APMEarnsFragment fragment;

    EarnsHistoryCallback(APMEarnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userHistoryEarnsSuccess(APMEarns earns) {
        fragment.hideProgress();
        fragment.m_listEarn = earns;
        // Skipped once the activity or the list view is gone, so a late answer writes to no view;
        // the answer is still kept in m_listEarn.
        if (fragment.hasActivity() && fragment.listView != null) {
            fragment.bindEarnList();
            // A null answer counts as empty and shows the no-earns text.
            fragment.noEarnsText.setVisibility(earns == null || earns.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
