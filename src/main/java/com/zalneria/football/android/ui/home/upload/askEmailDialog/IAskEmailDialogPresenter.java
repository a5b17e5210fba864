/*
 * Presenter contract for the email dialog: live validation of each edit and a save triggered by
 * the positive button.
 */
package com.zalneria.football.android.ui.home.upload.askEmailDialog;

import com.zalneria.football.android.ui.core.Presenter;

interface IAskEmailDialogPresenter extends Presenter<IAskEmailDialogView> {

    void onEmailValueChanged(String value);
    void onEmailValidated(String value);
}
