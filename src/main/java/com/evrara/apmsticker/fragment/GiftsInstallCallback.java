package com.evrara.apmsticker.fragment;

/**
 * Answer to the offer to install the rewards app, made for the gifts' "more gifts": yes opens its store page.
 */
class GiftsInstallCallback extends InstallAppsmilesCallback {

    GiftsInstallCallback(APMGiftsFragment fragment) {
        super(fragment);
    }
}
