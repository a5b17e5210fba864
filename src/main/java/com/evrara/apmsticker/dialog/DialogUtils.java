/*
 * Gathers the dialog entry points of the popup's screens; each returns the shown AlertDialog, or
 * null when the activity is null or finishing, so the caller can dismiss it later. showMessage and
 * showErrorDialog give the same OK-only dialog as showAlert, and showChoice and showConfirm both
 * hand over to ConfirmDialog.
 */
package com.evrara.apmsticker.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListAdapter;

/**
 * The popup screens' dialogs: a message with an OK button, a question, a list to choose from.
 */
public class DialogUtils {

    /**
     * The OK button has no listener, so tapping it only dismisses the dialog; with cancelable
     * false the back key does not close it.
     */
    public static AlertDialog showAlert(Activity activity, String title, String message, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static AlertDialog showMessage(Activity activity, String title, String message, boolean cancelable) {
        return showAlert(activity, title, message, cancelable);
    }

    public static AlertDialog showErrorDialog(Activity activity, String title, String message, boolean cancelable) {
        return showAlert(activity, title, message, cancelable);
    }

    /**
     * yes and no become ConfirmDialog's confirm and cancel buttons; content may be null.
     */
    public static AlertDialog showChoice(Activity activity, String title, String message, String yes, String no,
                                         ConfirmDialogListener listener, View content, boolean cancelable) {
        return ConfirmDialog.show(activity, title, message, yes, no, listener, content, cancelable);
    }

    public static AlertDialog showConfirm(Activity activity, String title, String message, String yes, String no,
                                          ConfirmDialogListener listener, View content, boolean cancelable) {
        return ConfirmDialog.show(activity, title, message, yes, no, listener, content, cancelable);
    }

    /**
     * A list to choose from; a tap on an item answers the listener with its position and closes the list.
     */
    public static AlertDialog showList(Activity activity, String title, ListAdapter adapter,
                                       DialogInterface.OnClickListener listener, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // setAdapter closes the dialog right after the listener gets the tap, and the list has no
        // buttons, so a non-cancelable list can be left only by choosing an item.
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setAdapter(adapter, listener)
                .setCancelable(cancelable)
                .show();
    }
}
