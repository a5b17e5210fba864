/*
 * Startup screen: it builds the splash presenter, which loads the remote configuration, reports
 * app and push information, and then starts either the login or the home screen depending on
 * whether the saved login succeeds. The activity only renders the presenter's state, swapping the
 * progress bar for an error text on failure and launching the next activity on success. The
 * presenter is attached before its methods are called and detached in onDestroy.
 */
package com.zalneria.football.android.ui.splashscreen;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pushwoosh.inapp.PushwooshInApp;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.login.LoginActivity;

/**
 * SplashscreenActivity is the initialization activity to load configuration and analyse if the
 * user is already logged or not
 *
 */
public class SplashscreenActivity extends BaseActivity implements ISplashscreenView
{
    //region View declarations
    @BindView(R.id.splashscreen_progressbar)
    ProgressBar progressBar;

    @BindView(R.id.splashscreen_error_textview)
    TextView errorTextView;
    //endregion

    //region Private members
    private SplashscreenPresenter presenter;
    //endregion

    //region Static methods
    /**
     * Get a starting intent to launch splashscreen page
     * @param context The context from where it's launched
     * @return The new intent
     */
    public static Intent getStartingIntentAsNewNavigation(Context context)
    {
        Intent starting = new Intent(context, SplashscreenActivity.class);
        // NEW_TASK together with CLEAR_TASK empties the existing task, so this splash becomes the
        // only activity and back cannot return to earlier screens.
        starting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        return starting;
    }
    //endregion

    //region BaseActivity implementation
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splashscreen);
        ButterKnife.bind(this);

        final Context context = getApplicationContext();
        // The presenter's constructor already increments the rating launch counter, so each
        // creation of this activity counts as one launch.
        presenter = new SplashscreenPresenter(DatasourceFactory.userDatasource(context), AppConfigDatasource.getInstance(context), AnalyticsFactory.analyticsManager(context));
        presenter.attachView(this);

        // loadConfiguration comes after attachView because it uses the view to show the progress
        // bar and depends on the event registration made there.
        presenter.loadConfiguration();
        // The push service user id is read here and passed as a plain string, so the presenter has
        // no dependency on that SDK.
        presenter.sendApplicationsInformations(PushwooshInApp.getInstance().getUserId());

        // An app-open event is posted to the push SDK on every creation of this activity.
        PushwooshInApp.getInstance().postEvent("AppOpen");
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Unregistering here stops configuration events from reaching a destroyed activity; the
        // login task itself holds the presenter only weakly.
        presenter.detachView();
    }
    //endregion

    //region Override methods
    @Override
    public void displayProgressBar()
    {
        progressBar.setVisibility(View.VISIBLE);
        // Hiding the error text lets a retry start from a clean state after an earlier failure.
        errorTextView.setVisibility(View.GONE);
    }

    @Override
    public void displayErrorMessage(Error error)
    {
        progressBar.setVisibility(View.GONE);
        // The error is converted to text by ErrorUtils and shown inline; no retry is offered by
        // this screen itself.
        errorTextView.setText(ErrorUtils.getErrorMessage(getApplicationContext(), error));
        errorTextView.setVisibility(View.VISIBLE);
    }

    @Override
    public void launchLoginScreen()
    {
        Intent login = LoginActivity.getStartingIntent(getApplicationContext());
        // The login screen opens without a transition animation.
        login.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(login);
    }

    @Override
    public void launchHomeScreen()
    {
        // Unlike the login intent, the home intent gets no extra flags here, so any flags come
        // from HomeActivity.getStartingIntent.
        startActivity(HomeActivity.getStartingIntent(getApplicationContext()));
    }

    //endregion
}
