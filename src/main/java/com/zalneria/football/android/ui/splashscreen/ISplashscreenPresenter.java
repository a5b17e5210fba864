package com.zalneria.football.android.ui.splashscreen;

import com.zalneria.football.android.ui.core.Presenter;

/**
 * Startup flow: load the configuration, then log in, then open the home or login screen.
 */
public interface ISplashscreenPresenter extends Presenter<ISplashscreenView>
{
    //region Business methods

    /**
     * Method called to load the configuration
     */
    void loadConfiguration();

    /**
     * Method called to send the application informations to the server (for push/device information purpose )
     * @param pushWooshId The Push woosh id
     */
    void sendApplicationsInformations(String pushWooshId);
    //endregion
}
