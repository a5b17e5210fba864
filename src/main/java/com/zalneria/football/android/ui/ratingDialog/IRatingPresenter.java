package com.zalneria.football.android.ui.ratingDialog;

import com.zalneria.football.android.ui.core.Presenter;

/**
 * RatingDialogPresenter interface to follow MvP architecture pattern
 *
 */
public interface IRatingPresenter extends Presenter<IRatingView>
{
    //region Business functions
    /**
     * Event launch if user want to rate the app
     */
    void onRateButtonClicked();

    /**
     * Event launch when the user clicked on later option
     */
    void onLaterButtonClicked();

    /**
     * Event launch if user clicked on the never rate option
     */
    void onNeverButtonClicked();
    //endregion
}
