/*
 * View contract driven by the email dialog presenter, covering prefilling the field, showing and
 * hiding the error and progress, the error dialog, hiding the keyboard and closing the dialog.
 */
package com.zalneria.football.android.ui.home.upload.askEmailDialog;

import com.zalneria.football.android.ui.core.MvPView;

interface IAskEmailDialogView extends MvPView {

    void setCurrentUserEmail(String currentEmail);

    void displayProgressDialog();

    void hideProgressDialog();

    void displayEmailError();

    void hideEmailError();

    void displayErrorDialog(com.zalneria.football.android.domain.model.Error error);

    void dismissKeyboard();

    void dismiss();
}
