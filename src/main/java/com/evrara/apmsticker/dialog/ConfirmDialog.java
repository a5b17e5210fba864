/*
 * Builds and shows an AlertDialog for a yes/no question and relays its buttons to a
 * ConfirmDialogListener.
 */
package com.evrara.apmsticker.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

/**
 * A question with a confirm and a cancel button.
 */
public class ConfirmDialog {

    /**
     * @param content a view shown under the message, or null
     */
    public static AlertDialog show(Activity activity, String title, String message, String confirm, String cancel,
                                   final ConfirmDialogListener listener, View content, boolean cancelable) {
        // Nothing is shown and null is returned when the activity is missing or finishing, so
        // callers must allow a null dialog.
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        // The cancel button has no listener of its own: it only closes the dialog, which still
        // reaches dialogDidEnd through the dismiss listener.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setView(content)
                .setCancelable(cancelable)
                .setNegativeButton(cancel, null)
                .setPositiveButton(confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            listener.dialogDidConfirm();
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    // Dismissal follows every way out (confirm, cancel, back when cancelable, or a
                    // dismiss call), so on confirm dialogDidEnd comes after dialogDidConfirm.
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (listener != null) {
                            listener.dialogDidEnd();
                        }
                    }
                });
        return builder.show();
    }
}
