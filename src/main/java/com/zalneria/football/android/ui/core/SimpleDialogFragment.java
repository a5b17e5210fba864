/*
 * Builds an alert dialog from a title and a message kept in the fragment arguments, so both come
 * back when the system recreates the fragment. newInstance writes the arguments, onCreate reads
 * them into fields, and onCreateDialog, which runs after onCreate, builds the dialog from those
 * fields. Each dismissal is also passed on to an optional listener.
 */
package com.zalneria.football.android.ui.core;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.utils.AlertDialogUtils;

/**
 * Alert with an optional title, a message and an OK button.
 */
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Argument keys. A key that was never written reads back as null, and onCreateDialog treats
     * null like an empty text.
     */
    private final static String TITLE_BUNDLE_KEY = "com.zalneria.football.android.ui.core.SimpleDialogFragment.title";
    private final static String MESSAGE_BUNDLE_KEY = "com.zalneria.football.android.ui.core.SimpleDialogFragment.message";

    private String title = null;
    private String message = null;
    /**
     * Held only in memory and not in the arguments, so a fragment the system recreates has no
     * listener until one is set again.
     */
    private DialogInterface.OnDismissListener onDismissListener;

    public static SimpleDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    public static SimpleDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        // Null or empty texts are left out of the bundle instead of being stored.
        if (!TextUtils.isEmpty(title)) {
            args.putString(TITLE_BUNDLE_KEY, title);
        }
        if (!TextUtils.isEmpty(message)) {
            args.putString(MESSAGE_BUNDLE_KEY, message);
        }

        SimpleDialogFragment dialogFragment = new SimpleDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            title = args.getString(TITLE_BUNDLE_KEY);
            message = args.getString(MESSAGE_BUNDLE_KEY);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The title and message were read in onCreate. With both empty, the dialog shows only the
        // OK button.
        AlertDialog.Builder builder = AlertDialogUtils.getBuilder(getContext());
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        if (!TextUtils.isEmpty(message)) {
            builder.setMessage(message);
        }
        // With a null click listener, OK still closes the dialog, and that close reaches onDismiss
        // below.
        builder.setPositiveButton(R.string.common_alertOkButton_text, null);
        return builder.create();
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }
}
