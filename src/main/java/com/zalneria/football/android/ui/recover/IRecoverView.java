/*
 * Callbacks the recover presenter drives: a progress indicator around the request, then either an
 * error or a success notice, plus access to the hosting activity.
 */
package com.zalneria.football.android.ui.recover;

import android.app.Activity;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.ui.core.MvPView;

interface IRecoverView extends MvPView
{
    void showProgressBar();

    void hideProgressBar();

    void displayErrorMessage(Error error);

    void emailRecovered();

    Activity getActivity();
}
