/*
 * Reloads one actions tab in two stages, and the same instance plays both roles. As an animation
 * listener it waits for the old list to fade out and then asks the generosity service for the
 * scope's list. As that service's listener it stores the answer, rebuilds the adapter, and shows
 * either the list, fading in, or the tab's empty text. The scope given at construction is used
 * both for the request and for choosing the empty text.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;

import com.evrara.apmservices.animations.APMAnimationsUtils;
import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;
import com.evrara.apmservices.model.APMGenerosities;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.generosity.APMGenerosityListListener;
import com.evrara.apmservices.sdk.generosity.APMServicesGenerosity;

/**
 * The actions' list of a tab, once the old one has faded out: asked for the tab's scope (null for the
 * current screen, "global"), then shown, or the tab's empty text.
 */
class RefreshActionsListener implements APMAnimationListener, APMGenerosityListListener {

    private final APMManageGenerosityFragment fragment;
    private final String scope;

    RefreshActionsListener(APMManageGenerosityFragment fragment, String scope) {
        this.fragment = fragment;
        this.scope = scope;
    }

    @Override
    public void onAnimationEnd() {
        // The request starts only once the fade has ended, so the old list is not refilled while
        // it is still fading.
        APMServicesGenerosity.generosityList(scope, this);
    }

    @Override
    public void generosityListSuccess(APMGenerosities generosities) {
        fragment.hideProgress();
        fragment.generosities = generosities;
        // The answer is kept in generosities even if the screen has gone; views are touched only
        // while the activity and list still exist.
        if (fragment.hasActivity() && fragment.generosityList != null) {
            boolean empty = generosities == null || generosities.isEmpty();
            fragment.updateAdapter(true);
            fragment.updateNoActionText(scope);
            fragment.noActionText.setVisibility(empty ? View.VISIBLE : View.GONE);
            // Only a non-empty list fades back in; an empty or null answer shows the tab's text
            // instead.
            if (!empty) {
                APMAnimationsUtils.animateShowWithAlpha(fragment.generosityList, true, 200, null);
            }
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
