package com.evrara.apmsticker.dialog;

/**
 * Answer of a confirm dialog: dialogDidConfirm when its confirm button is tapped, dialogDidEnd once it
 * is gone, whatever the answer.
 */
public interface ConfirmDialogListener {

    void dialogDidConfirm();

    void dialogDidEnd();
}
