/*
 * Shows an alert dialog where the user enters an email address, checks it as it is typed and saves
 * it through a presenter that updates the current user. In onCreate the presenter is attached, and
 * it immediately passes the stored email back through setCurrentUserEmail. onCreateDialog runs
 * after onCreate, so that email is ready to prefill the field. The Save button is wired in onStart
 * so the dialog stays open until the presenter dismisses it after a successful update. Both the
 * cancel button and a cancel gesture report RESULT_CANCELED to the target fragment.
 */
package com.zalneria.football.android.ui.home.upload.askEmailDialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.core.dialogs.ProgressDialogFragment;
import com.zalneria.football.android.utils.AlertDialogUtils;

public class AskEmailDialogFragment extends DialogFragment implements IAskEmailDialogView, DialogInterface.OnClickListener {

    public static final String TAG = "AskEmailDialogFragment";

    private TextInputEditText emailEditText;
    private TextInputLayout emailTextInputLayout;

    private IAskEmailDialogPresenter presenter;
    /**
     * Holds the email pushed by the presenter during attachView until onCreateDialog copies it
     * into the edit text.
     */
    private String currentEmail;

    /**
     * The arguments bundle is empty because the dialog needs no input from its caller; the email
     * comes from the presenter instead.
     */
    public static AskEmailDialogFragment newInstance() {

        Bundle args = new Bundle();

        AskEmailDialogFragment fragment = new AskEmailDialogFragment();

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // attachView reads the current user and calls setCurrentUserEmail right away, so the
        // presenter must be attached here, before onCreateDialog reads currentEmail.
        presenter = new AskEmailDialogPresenter(DatasourceFactory.userDatasource(getContext()));
        presenter.attachView(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching unregisters the presenter from datasource events, so an update that completes
        // after this point no longer reaches the destroyed view.
        presenter.detachView();
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = AlertDialogUtils.getBuilder(getContext());

        builder.setTitle(getString(R.string.uploadScreen_email_popup_title_text));
        builder.setMessage(getString(R.string.uploadScreen_email_popup_message_text));

        // The positive button gets its listener in onStart so that the dialog is not dismissed automatically
        builder.setPositiveButton(getString(R.string.common_alertSaveButton_text), null);
        // The negative button is routed to this fragment's onClick, which reports the
        // cancellation; the positive button only gets a listener in onStart.
        builder.setNegativeButton(getString(R.string.common_alertCancelButton_text), this);
        // A cancel (for example the back button) ends in onCancel, which reports RESULT_CANCELED
        // the same way the negative button does.
        builder.setOnCancelListener(this);

        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.view_dialog_ask_email, null);
        emailTextInputLayout = (TextInputLayout) view.findViewById(R.id.dialog_ask_email_textinputlayout);
        emailEditText = (TextInputEditText) view.findViewById(R.id.dialog_ask_email_edittext);
        builder.setView(view);

        // The text is set before the watcher is added, so prefilling does not trigger validation
        // or show an error.
        emailEditText.setText(currentEmail);
        emailEditText.addTextChangedListener(new EmailTextWatcher());

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        notifyDialogWasCanceled();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();

        // getButton returns a button only once the dialog has been shown, and onStart runs after
        // that; the null check guards against the case where it has not.
        if(dialog instanceof AlertDialog) {

            Button positiveButton = ((AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE);

            if(positiveButton != null) {
               positiveButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View v) {
                    // This click does not dismiss the dialog. The presenter either shows the email
                    // error or starts the save, and it dismisses the dialog only when the update
                    // succeeds.
                    onPositiveButtonClicked();
                   }
               });
            }
        }
    }

    @Override
    public void setCurrentUserEmail(String currentEmail) {
        this.currentEmail = currentEmail;
    }

    @Override
    public void displayProgressDialog() {
        // The tag lookup prevents a second progress dialog from being stacked when Save is tapped
        // again while one is already showing.
        Fragment fragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        if( fragment == null) {
            ProgressDialogFragment progressDialogFragment =
                    ProgressDialogFragment.newInstance(getString(R.string.profile_edition_save_popup_text));

            progressDialogFragment.show(getFragmentManager(), "ProgressDialogFragment");
        }
    }

    @Override
    public void hideProgressDialog() {

        Fragment fragment = getFragmentManager().findFragmentByTag("ProgressDialogFragment");
        // instanceof is also false when no fragment has the tag, so hiding when nothing is shown
        // does nothing.
        if(fragment instanceof ProgressDialogFragment) {
            ((ProgressDialogFragment) fragment).dismiss();
        }
    }

    @Override
    public void displayEmailError() {
        emailTextInputLayout.setError(getString(R.string.profile_edition_email_error_text));
    }

    @Override
    public void hideEmailError() {
        // Passing null clears the error text shown under the field.
        emailTextInputLayout.setError(null);
    }

    @Override
    public void displayErrorDialog(com.zalneria.football.android.domain.model.Error error) {

        String errorMessage = ErrorUtils.getErrorMessage(getContext(), error);
        SimpleDialogFragment simpleDialogFragment =
                SimpleDialogFragment.newInstance(errorMessage);

        simpleDialogFragment.show(getFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void dismissKeyboard() {
        InputMethodManager imm = (InputMethodManager)getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(emailEditText.getWindowToken(), 0);
    }

    private void onPositiveButtonClicked() {
        presenter.onEmailValidated(emailEditText.getText().toString());
    }

    private void onEmailValueChanged(String value) {
        presenter.onEmailValueChanged(value);
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only the negative button reaches this method, because the positive button was given a
        // null listener in the builder.
        if(which == DialogInterface.BUTTON_NEGATIVE) {
            notifyDialogWasCanceled();
        }
    }

    private class EmailTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Runs after every edit, including deletions, so the error appears or clears as the
            // user types.
            onEmailValueChanged(s.toString());
        }
    }

    /**
     * Sends the target's request code with no data intent, and does nothing if no target fragment
     * was set. A successful save never calls this method; it only dismisses the dialog.
     */
    private void notifyDialogWasCanceled() {
        Fragment targetFragment = getTargetFragment();
        if(targetFragment != null) {
            targetFragment.onActivityResult(getTargetRequestCode(), Activity.RESULT_CANCELED, null);
        }
    }
}
