/*
 * Shows a blocking, indeterminate progress dialog with an optional title and message. newInstance
 * stores the non-empty strings in the arguments bundle, and onCreate reads them back into fields.
 * onCreateDialog, which the framework calls after onCreate, then builds the dialog from those
 * fields.
 */
package com.zalneria.football.android.ui.core.dialogs;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;

import com.zalneria.football.android.R;

public class ProgressDialogFragment extends DialogFragment {

    public final static String TAG = "ProgressDialogFragment";
    private final static String TITLE_BUNDLE_KEY = "com.zalneria.football.android.ui.core.SimpleDialogFragment.title";
    private final static String MESSAGE_BUNDLE_KEY = "com.zalneria.football.android.ui.core.SimpleDialogFragment.message";

    private String title = null;
    private String message = null;

    /**
     * Message-only variant: passing null for the title means no title key is stored.
     */
    public static ProgressDialogFragment newInstance(String message) {
        return newInstance(null, message);
    }

    public static ProgressDialogFragment newInstance(String title, String message) {
        Bundle args = new Bundle();
        // Null or empty strings are left out of the bundle, so getString later returns null for
        // them and the matching setter is skipped.
        if (!TextUtils.isEmpty(title)) {
            args.putString(TITLE_BUNDLE_KEY, title);
        }
        if (!TextUtils.isEmpty(message)) {
            args.putString(MESSAGE_BUNDLE_KEY, message);
        }

        ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
        dialogFragment.setArguments(args);

        return dialogFragment;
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
        ProgressDialog progressDialog;

        // The custom dialog style is applied only from Lollipop on, and earlier versions use the
        // default theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            progressDialog = new ProgressDialog(getContext(), R.style.ProgressDialog);
        } else {
            progressDialog = new ProgressDialog(getContext());
        }

        // Indeterminate mode shows a spinner with no progress value to update.
        progressDialog.setIndeterminate(true);

        // Neither the back button nor a touch outside closes the dialog, so the caller must
        // dismiss the fragment itself once the work ends.
        progressDialog.setCancelable(false);
        progressDialog.setCanceledOnTouchOutside(false);

        if (!TextUtils.isEmpty(title)) {
            progressDialog.setTitle(title);
        }

        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }

        return progressDialog;
    }

}
