/*
 * Runs a password recovery request for the recover screen and sends its outcome back to the view.
 * attachView reports a page view to analytics and registers this presenter with the user data
 * source. The RecoverCompletedEvent that the data source later emits then reaches
 * onRecoverCompleted through its @Subscribe annotation, and detachView unregisters the presenter.
 * Each request shows the progress bar, and the completion handler always hides it before showing
 * either the success notice or the error.
 */
package com.zalneria.football.android.ui.recover;

import com.facebook.CallbackManager;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.events.RecoverCompletedEvent;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.ui.core.BasePresenter;

import org.greenrobot.eventbus.Subscribe;

public class RecoverPresenter extends BasePresenter<IRecoverView> implements IRecoverPresenter
{
    //region Private declarations
    private CallbackManager fbCallbackManager;
    private final IUsersDatasource datasource;
    private final AppConfigDatasource appConfigDatasource;
    private final IAnalyticsManager analyticsManager;
    private final Config appConfig;
    //endregion

    //region RecoverPresenter implementation
    public RecoverPresenter(IUsersDatasource datasource, AppConfigDatasource appConfigDatasource, IAnalyticsManager analyticsManager)
    {
        this.datasource = datasource;
        this.appConfigDatasource = appConfigDatasource;
        this.analyticsManager = analyticsManager;
        this.appConfig = Config.getCurrentConfig();
    }
    //endregion

    //region Override methods
    @Override
    public void attachView(IRecoverView view)
    {
        super.attachView(view);

        // The page is reported each time a view attaches, which is once per RecoverActivity
        // creation.
        analyticsManager.sendPage(AnalyticsPage.CONNECT);

        // Registration happens after super.attachView, so the view is already set when an event
        // can first arrive.
        datasource.register(this);
    }

    @Override
    public void detachView()
    {
        super.detachView();

        datasource.unregister(this);
    }

    @Override
    public void onPasswordRecovering(String email)
    {
        // The progress bar is shown before the request starts, so even an immediate completion
        // event hides it afterwards instead of leaving it visible.
        view.showProgressBar();
        datasource.recover(email);
    }
    //endregion

    //region Event bus functions

    @Subscribe
    public void onRecoverCompleted(RecoverCompletedEvent event)
    {
        // The bar is hidden first, on both the success and the failure branches.
        view.hideProgressBar();

        if (event.isSuccess())
        {
            view.emailRecovered();
        }
        else
        {
            // On failure the event's Error is passed to the view unchanged; the view decides how
            // to word it.
            view.displayErrorMessage(event.getError());
        }
    }
    //endregion
}
