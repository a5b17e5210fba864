/*
 * Form for changing the user's password, with three masked fields and a save button. Once the
 * local checks pass, the button shows progress and sends the old, new and confirmation passwords
 * to the service with a callback that holds this fragment. Any failed check shows an alert dialog,
 * and nothing is sent.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMChangePasswordFragment extends APMFragment {

    public interface APMChangePasswordFragmentListener {
        public void changePasswordOk();
    }

    APMChangePasswordFragmentListener listener;
    private ScrollView scrollView;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private TextView saveButton;

    /**
     * Checks run in order and stop at the first failure, each showing one alert: no network, then
     * an empty new or confirmation field, then either field shorter than 4 characters, then a
     * mismatch. For example, "abc" in both fields gives the short-password alert, while "abcd" and
     * "abce" give the wrong-password alert. The old password is not checked here.
     */
    private boolean isFormValid() {
        String newPassword = newPasswordField.getText().toString();
        String confirmPassword = confirmPasswordField.getText().toString();
        // Without a network only the generic error alert shows, even if the fields are also
        // invalid.
        if (APMUtils.isNetworkAvailable()) {
            if ((newPassword == null) || (newPassword.equals("")) || (confirmPassword == null) || (confirmPassword.equals(""))) {
                DialogUtils.showAlert(getActivity(), null, getActivity().getResources().getString(R.string.APMWrongPwd), true);
            } else if ((newPassword.length() < 4) || (confirmPassword.length() < 4)) {
                DialogUtils.showAlert(getActivity(), null, getActivity().getResources().getString(R.string.APMShortPassword), true);
            } else if (!newPassword.equals(confirmPassword)) {
                DialogUtils.showAlert(getActivity(), null, getActivity().getResources().getString(R.string.APMWrongPwd), true);
            } else {
                return true;
            }
        } else {
            DialogUtils.showAlert(getActivity(), null, getActivity().getResources().getString(R.string.APMErrorMessage), true);
        }
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == saveButton.getId()) {
            if (isFormValid()) {
                // The values are read again after validation, and the confirmation is sent along
                // too, so the service receives the same new and confirmation values that were just
                // checked.
                String oldPassword = oldPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                String confirmPassword = confirmPasswordField.getText().toString();
                showProgress();
                APMServicesUser.userSavePassword(oldPassword, newPassword, confirmPassword, new SavePasswordCallback(this));
            }
        } else {
            // Any click other than save goes to the base fragment's handling.
            super.onClick(v);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.apm_f_change_password, container, false);
        scrollView = (ScrollView) view.findViewById(R.id.ScrollView);
        oldPasswordField = (EditText) view.findViewById(R.id.EditTextOldPassword);
        newPasswordField = (EditText) view.findViewById(R.id.EditTextPassword1);
        confirmPasswordField = (EditText) view.findViewById(R.id.EditTextPassword2);
        saveButton = (TextView) view.findViewById(R.id.TextViewSave);
        ViewStyler.styleScrollView(view.getContext(), scrollView);
        ViewStyler.styleEditText(view.getContext(), oldPasswordField);
        ViewStyler.styleEditText(view.getContext(), newPasswordField);
        ViewStyler.styleEditText(view.getContext(), confirmPasswordField);
        ViewStyler.styleButton(saveButton);
        // Each field gets the badge theme's big font and a password transformation, so typed
        // characters are masked.
        oldPasswordField.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
        oldPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        newPasswordField.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
        newPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        confirmPasswordField.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
        confirmPasswordField.setTransformationMethod(new PasswordTransformationMethod());
        saveButton.setOnClickListener(this);
        saveButton.setOnTouchListener(this);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        updateTitle(getResources().getString(R.string.APMMyPassword));
    }

    public void setListener(APMChangePasswordFragmentListener listener) {
        this.listener = listener;
    }
}
