package com.evrara.apmsticker.views.apm;

import android.view.View;

import com.evrara.apmservices.animations.anims_interface.APMAnimationListener;

/**
 * The popup's closing below API 11: BadgeOpenRunnable played backwards, from the open box to the
 * badge's rectangle.
 */
public class BadgeCloseRunnable extends BadgeOpenRunnable {

    public BadgeCloseRunnable(APMBadgeBig badgeBig, View view, int widthDelta, int heightDelta, int leftDelta, int topDelta,
                              int startWidth, int startHeight, int startLeft, int startTop, APMAnimationListener listener) {
        super(badgeBig, view, widthDelta, heightDelta, leftDelta, topDelta, startWidth, startHeight, startLeft, startTop, listener, true);
    }
}
