/*
 * Drives app startup for the splash screen. loadConfiguration asks the user data source for the
 * configuration. The resulting GetConfigurationCompletedEvent either shows an error or stores the
 * configuration and starts a background login through LoginAsyncTask. That task's result comes
 * back on the main thread to onLoginCompleted, which sets up the user and chooses the home or
 * login screen. Registration with the data source happens in attachView and is removed in
 * detachView.
 */
package com.zalneria.football.android.ui.splashscreen;

import android.os.AsyncTask;

import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.events.GetConfigurationCompletedEvent;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.helpers.facebook.FacebookUtils;
import com.zalneria.football.android.ui.core.BasePresenter;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.Subscribe;

public class SplashscreenPresenter extends BasePresenter<ISplashscreenView> implements ISplashscreenPresenter
{
    //region Inner classes
    private static class LoginAsyncTask extends AsyncTask<Void, Void, Boolean>
    {
        private final IUsersDatasource datasource;
        private final WeakReference<SplashscreenPresenter> presenterWeak;

        private LoginAsyncTask(IUsersDatasource datasource, SplashscreenPresenter presenter)
        {
            this.datasource = datasource;
            presenterWeak = new WeakReference<>(presenter);
        }

        @Override
        protected Boolean doInBackground(Void... voids)
        {
            // Runs off the main thread, because datasource.login() may block.
            return datasource.login();
        }

        @Override
        protected void onPostExecute(Boolean loggedIn)
        {
            // The reference is null if the presenter has already been garbage collected, in which
            // case the result is dropped.
            final SplashscreenPresenter presenter = presenterWeak.get();

            if (presenter != null)
            {
                presenter.onLoginCompleted(loggedIn);
            }
        }
    }
    //endregion

    //region Private declarations
    private final IUsersDatasource datasource;
    private final AppConfigDatasource appConfigDatasource;
    private final IAnalyticsManager analyticsManager;
    //endregion

    //region SplashscreenPresenter implementation
    public SplashscreenPresenter(IUsersDatasource datasource, AppConfigDatasource appConfigDatasource, IAnalyticsManager analyticsManager)
    {
        this.datasource = datasource;
        this.appConfigDatasource = appConfigDatasource;
        this.analyticsManager = analyticsManager;

        // increment the number of launch for rating popup
        appConfigDatasource.incrementRatingCounter();
    }
    //endregion

    //region Override methods
    @Override
    public void attachView(ISplashscreenView view)
    {
        super.attachView(view);
        datasource.register(this);
    }

    @Override
    public void detachView()
    {
        super.detachView();
        datasource.unregister(this);
    }

    @Override
    public void loadConfiguration()
    {
        view.displayProgressBar();
        datasource.getConfiguration();
    }

    @Override
    public void sendApplicationsInformations(String pushWooshId)
    {
        // Sends the platform name, a fixed version string and the push id; the result of the call
        // is not handled by this presenter.
        datasource.sendApplicationInfos("Android", "1.6.3", pushWooshId);
    }
    //endregion

    //region Event bus subscribers
    @Subscribe
    public void onGetConfigurationCompleted(GetConfigurationCompletedEvent event)
    {
        if (event.isSuccess())
        {
            // The new configuration is stored before login starts, so the code run after login
            // sees the updated values.
            appConfigDatasource.updateConfigValues(event.config());
            loginUserIfPossible();
        }
        else
        {
            // On failure no login is attempted and the screen stays on the error text.
            view.displayErrorMessage(event.getError());
        }
    }
    //endregion

    //region Business logic functions
    private void onLoginCompleted(boolean loggedIn)
    {
        // The view is null once detachView has run, and the login result arrives asynchronously,
        // so a late result must not start a new screen.
        if (view == null)
        {
            return;
        }

        if (loggedIn)
        {
            // The false argument is passed straight to the data source.
            final MainUser user = datasource.getCurrentUser(false);
            // User-specific setup, meaning the Facebook friends sync and the analytics user id,
            // runs only when a current user is returned.
            if (user != null)
            {
                FacebookUtils.sendFacebookFriendsIfNeeded(appConfigDatasource, datasource, false);
                analyticsManager.setUserId(String.valueOf(user.getId()));
            }

            // The home screen opens on a successful login even when no current user was returned.
            view.launchHomeScreen();
        }
        else
        {
            view.launchLoginScreen();
        }
    }

    private void loginUserIfPossible()
    {
        // Each call starts a new task; this presenter calls it only from a successful
        // configuration event.
        new LoginAsyncTask(datasource, this).execute();
    }
    //endregion
}
