package com.evrara.apmsticker.layout;

import android.view.ViewGroup;

/**
 * Layout helpers of the popup's screens.
 */
public class LayoutUtils {

    /**
     * Lays out and redraws a group whose children changed size or visibility.
     */
    public static void refresh(ViewGroup group) {
        if (group != null) {
            group.requestLayout();
            group.invalidate();
        }
    }
}
