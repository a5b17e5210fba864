/*
 * Each of the three rating dialog choices first records a decision through the app configuration
 * data source and then tells the attached view what to do next: rating opens the store screen,
 * while later and never only close the dialog. Rating and never both call disableRatingPopup, and
 * later calls delayRatingPopup. The view field comes from BasePresenter, so a view must be
 * attached before any click is forwarded here.
 */
package com.zalneria.football.android.ui.ratingDialog;

import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.ui.core.BasePresenter;

/**
 * RatingPresenter to implement ratingpopup business logic and follow MvP architecture
 *
 */
public class RatingPresenter extends BasePresenter<IRatingView> implements IRatingPresenter
{
    //region Private members
    private final AppConfigDatasource datasource;
    //endregion

    public RatingPresenter(AppConfigDatasource datasource)
    {
        this.datasource = datasource;
    }

    //region Override methods
    @Override
    public void onRateButtonClicked()
    {
        datasource.disableRatingPopup();

        view.launchRateInStoreScreen();
    }

    @Override
    public void onLaterButtonClicked()
    {
        datasource.delayRatingPopup();

        view.dismissDialog();
    }

    @Override
    public void onNeverButtonClicked()
    {
        datasource.disableRatingPopup();

        view.dismissDialog();
    }

    //endregion
}
