/*
 * Contract through which the recover screen asks its presenter to start a password recovery for
 * one email address.
 */
package com.zalneria.football.android.ui.recover;

import com.zalneria.football.android.ui.core.Presenter;

interface IRecoverPresenter extends Presenter<IRecoverView>
{
    void onPasswordRecovering(String email);
}
