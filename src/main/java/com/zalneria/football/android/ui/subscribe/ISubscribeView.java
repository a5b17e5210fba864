/*
 * Operations the subscribe presenter calls on its screen: the progress bar, an error dialog, and
 * navigation to the home or profile edition screen.
 */
package com.zalneria.football.android.ui.subscribe;

import android.app.Activity;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.ui.core.MvPView;

interface ISubscribeView extends MvPView
{
	Activity getActivity();
	void showProgressBar();
	void hideProgressBar();
	void launchHomeScreen();
	void displayErrorMessage(Error error);
	void launchProfileEditionScreen();
}
