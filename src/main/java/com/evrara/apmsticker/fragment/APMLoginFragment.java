/*
 * Login form with email and password fields, a connect button and a forgotten-password link. A
 * submit comes from the connect button or from Enter in the password field. Each submit hides the
 * keyboard, validates the form, and calls userConnect with a UserConnectCallback holding this
 * fragment. An email set through setEmail before the view is created takes priority over the
 * device default email when the field is filled.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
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
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMLoginFragment extends APMFragment implements View.OnKeyListener {
  APMLoginFragmentListener  listener;
  /**
   * Read only in onCreateView, so calling setEmail after the view exists does not change the
   * field.
   */
  private String            email;
  
  private ScrollView        scrollView;
  EditText                  emailField;
  private EditText          passwordField;
  
  private TextView          connectButton;
  private View              forgetPasswordButton;
  
  private TextView          firstLabel
                          , secondLabel
                          , thirdLabel
                          , fourthLabel;
  
  private void submitLogin() {
    //hide keyboard
    APMUtils.hideKeyboard(getActivity(), passwordField);
    
    if (isFormValid()) {
      APMServicesUser.userConnect(emailField.getText().toString(), passwordField.getText().toString(), new UserConnectCallback(this));
    }
  }
  
  /**
   * Checks run in order, and one dialog appears for the first failure. Offline gives the generic
   * error before the email is looked at. A valid email with password "abc" gives the
   * short-password message, and only passwords of 4 or more characters pass.
   */
  private boolean isFormValid() {
    String lEmail = emailField.getText().toString();
    String lPassword = passwordField.getText().toString();
    
    if (APMUtils.isOnline()) {
      if (APMUtils.isValidEmail(lEmail)) {
        if (lPassword == null || lPassword.equals("") || lPassword.length() < 4) {
          DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMShortPassword), true);
        }
        else {
          return true;
        }
      }
      else {
        DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMWrongEmail), true);
      }
    }
    else {
      DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMErrorMessage), true);
    }
    
    return false;
  }
  
  @Override
  public boolean onBackPressed() {
    return false;
  }
  
  @Override
  public void onClick(View p_view) {
    // The connect button and Enter in the password field share submitLogin; other ids fall through
    // to the link check and then to super.onClick.
    if (p_view.getId() == connectButton.getId()) {
      submitLogin();
    }
    else if (p_view.getId() == forgetPasswordButton.getId()) {
      if (listener != null) {
        // The listener always receives null, not the email currently typed.
        listener.forgetPasswordClicked(null);
      }
      else {
        FragmentNavigator.showForgetPassword(getContainerFragment(), null, headerShown);
      }
    }
    else {
      super.onClick(p_view);
    }
  }
  
  @Override
  public void onCreate(Bundle p_savedInstanceState) {
    super.onCreate(p_savedInstanceState);
  }
  
  @Override
  public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState) {
    View view = p_inflater.inflate(R.layout.apm_f_login, p_container, false);
    
    scrollView = (ScrollView) view.findViewById(R.id.ScrollView);
    emailField = (EditText) view.findViewById(R.id.EditTextEmail);
    passwordField = (EditText) view.findViewById(R.id.EditTextPassword);
    connectButton = (TextView) view.findViewById(R.id.TextViewConnect);
    forgetPasswordButton = view.findViewById(R.id.LinearLayoutForgetPassword);
    
    firstLabel = (TextView) view.findViewById(R.id.TextView1);
    secondLabel = (TextView) view.findViewById(R.id.TextView2);
    thirdLabel = (TextView) view.findViewById(R.id.TextView3);
    fourthLabel = (TextView) view.findViewById(R.id.TextView4);
    
    //styling
    ViewStyler.styleScrollView(view.getContext(), scrollView);
    ViewStyler.styleEditText(view.getContext(), emailField);
    ViewStyler.styleEditText(view.getContext(), passwordField);
    ViewStyler.styleTitle(firstLabel);
    ViewStyler.styleTexts(secondLabel, thirdLabel, fourthLabel);
    ViewStyler.styleButton(connectButton);
    // The password field gets the configured font, set apart from the styling helpers above.
    passwordField.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
    //
    
    //password dots
    passwordField.setTransformationMethod(new PasswordTransformationMethod());
    
    // Registers the Enter-key handling for the password field only.
    passwordField.setOnKeyListener(this);
    
    connectButton.setOnClickListener(this);
    connectButton.setOnTouchListener(this);
    
    forgetPasswordButton.setOnClickListener(this);
    forgetPasswordButton.setOnTouchListener(this);
    
    // A non-empty email from setEmail wins. Otherwise the device default is used, but only if it
    // is non-empty too, so the field may stay empty.
    if (email != null && ! email.equals("")) {
      emailField.setText(email);
    }
    else {
      String lEmail = APMUtils.getDefaultEmail(getActivity());
      
      if (lEmail != null && ! lEmail.equals("")) {
        emailField.setText(lEmail);
      }
    }
    
    return view;
  }
  
  @Override
  public boolean onKey(View p_view, int p_keyCode, KeyEvent p_keyEvent) {
    if (p_view.getId() == passwordField.getId() && p_keyCode == KeyEvent.KEYCODE_ENTER) {
      // Only the first key-down of Enter submits, so a held key or the key-up does not send a
      // second request.
      if (p_keyEvent.getRepeatCount() == 0 && p_keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
        submitLogin();
      }
    }
    
    // Returning false leaves the key event to the default handling as well.
    return false;
  }
  
  @Override
  public void onViewCreated(View p_view, Bundle p_savedInstanceState) {
    super.onViewCreated(p_view, p_savedInstanceState);
    
    updateTitle(getResources().getString(R.string.APMTitleWelcome));
  }
  
  public void setEmail(String p_email) {
    this.email = p_email;
  }
  
  public void setListener(APMLoginFragmentListener p_listener) {
    this.listener = p_listener;
  }
  
  
  /**
   * When set, the host handles the forgotten-password screen instead of FragmentNavigator.
   */
  public interface APMLoginFragmentListener {
    
    public void forgetPasswordClicked(String p_email);
    
  }
}
