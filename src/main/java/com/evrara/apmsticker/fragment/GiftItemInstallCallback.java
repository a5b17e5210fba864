package com.evrara.apmsticker.fragment;

/**
 * Answer to the offer to install the rewards app, made for a gift tapped at partner level 1: yes opens its store page.
 */
class GiftItemInstallCallback extends InstallAppsmilesCallback {

    GiftItemInstallCallback(APMGiftsFragment fragment) {
        super(fragment);
    }
}
