/*
 * Declares what the login presenter may ask of its screen: progress display, navigation to home,
 * CGU or profile edition, error dialogs, and the hosting Activity.
 */
package com.zalneria.football.android.ui.login;

import android.app.Activity;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.ui.core.MvPView;

interface ILoginView extends MvPView {

    void showProgressBar();

    void hideProgressBar();

    void launchHomeScreen();

    void displayErrorMessage(Error error);

    void launchCguWebviewScreen();

    void launchProfileEditionScreen();

    void displayIncompleteProfileErrorFromActivityResult();

    Activity getActivity();
}
