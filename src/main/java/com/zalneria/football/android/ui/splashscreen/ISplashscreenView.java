package com.zalneria.football.android.ui.splashscreen;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.ui.core.MvPView;

/**
 * While the configuration loads, the progress bar shows. If loading fails, the error replaces it
 * and no other screen is launched.
 */
public interface ISplashscreenView extends MvPView
{
    /**
     * Display the progressBar, hide the error message
     */
    void displayProgressBar();

    /**
     * Hide the progressBar, show the error message
     */
    void displayErrorMessage(Error error);

    /**
     * Launch login activity
     */
    void launchLoginScreen();

    /**
     * Launch home activity
     */
    void launchHomeScreen();
}
