package com.zalneria.football.android.ui.ratingDialog;

import com.zalneria.football.android.ui.core.MvPView;

/**
 * IRatingView interface to follow MvP architecture pattern
 *
 */
public interface IRatingView extends MvPView
{
    /**
     * Closes the popup once the later or never choice has been stored.
     */
    void dismissDialog();

    /**
     * Called only after the popup has been disabled for good.
     */
    void launchRateInStoreScreen();
}
