/*
 * Takes the converted gifts' history from the user service and passes it to the burns screen. The
 * list is stored even if the screen has gone, and it is bound with its empty text only while the
 * screen still has its activity and list.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;

import com.evrara.apmservices.model.APMBurns;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.user.APMUserHistoryBurnsListener;

/**
 * Answer of the converted gifts' history: the list, or its empty text.
 */
class HistoryBurnsCallback implements APMUserHistoryBurnsListener {

    private final APMBurnsFragment fragment;

    HistoryBurnsCallback(APMBurnsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void userHistoryBurnsSuccess(APMBurns burns) {
        fragment.hideProgress();
        fragment.m_listBurn = burns;
        // Skipped once the activity or the list is gone, so a late answer writes to no view; the
        // answer is still kept in m_listBurn.
        if (fragment.hasActivity() && fragment.burnsList != null) {
            fragment.bindBurnList();
            // A null answer counts as empty and shows the no-burns text.
            fragment.noBurnsText.setVisibility(burns == null || burns.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
