/*
 * Takes the gift list from the gift service and passes it to the gifts screen. The list is stored
 * even if the screen has gone, and it is bound with its empty text only while the screen still has
 * its activity and list view.
 */
package com.evrara.apmsticker.fragment;

import android.view.View;

import com.evrara.apmservices.model.APMGifts;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.gift.APMGiftListListener;

/**
 * Answer of the gifts: the list, or its empty text.
 */
class GiftListCallback implements APMGiftListListener {

    private final APMGiftsFragment fragment;

    GiftListCallback(APMGiftsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void giftListSuccess(APMGifts gifts) {
        fragment.hideProgress();
        fragment.gifts = gifts;
        // Skipped once the activity or the list view is gone, so a late answer writes to no view;
        // the answer is still kept in gifts.
        if (fragment.hasActivity() && fragment.giftListView != null) {
            fragment.bindGiftList();
            // A null answer counts as empty and shows the no-gift text.
            fragment.noGiftText.setVisibility(gifts == null || gifts.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
