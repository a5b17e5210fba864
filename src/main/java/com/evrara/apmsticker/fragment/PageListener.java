/*
 * Takes the page service's answer for a screen and opens an about screen holding those pages on
 * that screen's container. A failure shows the service's message or the general one.
 */
package com.evrara.apmsticker.fragment;

import com.evrara.apmservices.model.APMPages;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.page.APMPageListener;

/**
 * Answer of the pages asked by APMFragment.getPageAndPushAboutFragment: the about screen with them is
 * pushed on the screen's container.
 */
class PageListener implements APMPageListener {

    private final APMFragment fragment;

    PageListener(APMFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void pageSuccess(APMPages pages) {
        // Progress is hidden first in both outcomes, even when the screen has gone.
        fragment.hideProgress();
        APMContainerFragment container = fragment.getContainerFragment();
        // Both an activity and a container are needed; without them the pages are dropped.
        if (fragment.hasActivity() && container != null) {
            APMAboutFragment about = new APMAboutFragment();
            about.setPages(pages);
            // The new screen copies headerShown from the asking screen, so it shows a header only
            // if that screen did.
            about.showHeader(fragment.headerShown);
            container.replaceChildFragment(about, -1, -1, -1, -1);
        }
    }

    @Override
    public void failure(APMException exception) {
        fragment.hideProgress();
        Callbacks.showError(fragment, exception);
    }
}
