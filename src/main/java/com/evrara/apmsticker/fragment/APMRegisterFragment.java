/*
 * Shows the sign-up form for first name, email and password, with a terms check box and links to
 * the terms page and to login. The form can be prefilled from setFirstname and setEmail, called
 * before the view is built, or, failing an email, from the stored email. On save it hides the
 * keyboard, checks the form in a fixed order showing one message for the first problem, and only
 * then calls APMServicesUser.userCreate with UserCreateCallback. The terms state lives in
 * cguChecked and is pushed to the check box on each toggle and on resume. Terms and connect taps
 * go to the listener when one is set, otherwise to built-in navigation or the Appsmiles app.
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
import com.evrara.apmservices.utils.APMServicesApplicationAppsmiles;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.utils.APMStickerLogger;
import com.evrara.apmsticker.fragment.navigation.FragmentNavigator;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMRegisterFragment extends APMFragment {
    //================================================================================
    // Interface
    //================================================================================
    public interface APMRegisterFragmentListener {
        void onClickCGU();
        void connectClicked();
    }

    //================================================================================
    // Member
    //================================================================================
    // Model
    private APMRegisterFragmentListener listener = null;

    // Information
    private String      firstname;
    /**
     * Prefill value set through setEmail; when null or empty the stored email is tried instead.
     */
    private String      email;
    // Terms validation
    private boolean     cguChecked              = false;
    // Widgets
    private ScrollView  scrollView;
    /**
     * The terms check box below is a TextView whose checked look is driven by
     * APMStickerLogger.setChecked, not a real CheckBox.
     */
    private TextView    welcomeText;
    private View        moreLayout;
    private TextView    moreArrowLeft;
    private TextView    moreText;
    private TextView    moreArrowRight;
    private TextView    textView1;
    private TextView    textView2;
    private TextView    textView3;
    private EditText    firstnameInput;
    private EditText    emailInput;
    private EditText    passwordInput;
    private TextView    cguCheckBox;
    private TextView    cguText;
    private TextView    saveButton;
    private View        connectLayout;

    //================================================================================
    // Lifecycle
    //================================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates and styles the form, prefills inputs, and registers this fragment for clicks
        // and touches on the four tappable areas.
        View    view    = null;  // Returned view

        // Load layout
        view  = inflater.inflate(R.layout.apm_f_register, container, false);

        // Set widgets
        scrollView          = (ScrollView)      view.findViewById(R.id.ScrollView);
        welcomeText         = (TextView)        view.findViewById(R.id.TextViewWelcome);
        moreLayout          = view.findViewById(R.id.LinearLayoutMore);
        moreArrowLeft       = (TextView)        view.findViewById(R.id.TextViewMoreArrowLeft);
        moreText            = (TextView)        view.findViewById(R.id.TextViewMore);
        moreArrowRight      = (TextView)        view.findViewById(R.id.TextViewMoreArrowRight);
        textView1           = (TextView)        view.findViewById(R.id.TextView1);
        textView2           = (TextView)        view.findViewById(R.id.TextView2);
        textView3           = (TextView)        view.findViewById(R.id.TextView3);
        firstnameInput      = (EditText)        view.findViewById(R.id.EditTextFirstname);
        emailInput          = (EditText)        view.findViewById(R.id.EditTextEmail);
        passwordInput       = (EditText)        view.findViewById(R.id.EditTextPassword);
        cguCheckBox         = (TextView)        view.findViewById(R.id.ImageViewCheckCGU);
        cguText             = (TextView)        view.findViewById(R.id.TextViewCGU);
        saveButton          = (TextView)        view.findViewById(R.id.TextViewSave);
        connectLayout       = view.findViewById(R.id.LinearLayoutConnect);

        // Initialize
        ViewStyler.styleScrollView(view.getContext(), scrollView);
        // The more and intro lines are styled as groups of three so each group shares one look.
        ViewStyler.styleHeadline(welcomeText);
        ViewStyler.styleTextGroup(moreArrowLeft, moreText, moreArrowRight);
        ViewStyler.styleTextGroup(textView1, textView2, textView3);
        ViewStyler.styleEditText(view.getContext(), firstnameInput);
        ViewStyler.styleEditText(view.getContext(), emailInput);
        ViewStyler.styleEditText(view.getContext(), passwordInput);
        ViewStyler.styleButton(saveButton);
        ViewStyler.styleLink(cguText);
        // The check box colour comes from the badge border colour int.
        cguCheckBox.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
        // The password field gets the badge font explicitly, and the transformation below then
        // masks its characters.
        passwordInput.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
        passwordInput.setTransformationMethod(new PasswordTransformationMethod());

        // Try to get previous login
        APMUtils.getStoredEmail(getActivity());
        // An empty or null firstname leaves the field with its layout default.
        if(firstname != null && !firstname.equals("")) {
            firstnameInput.setText(firstname);
        }
        // An explicit email from setEmail wins over the stored one; the stored one is read only
        // when none was given.
        if(email != null && !email.equals("")) {
            emailInput.setText(email);
        } else {
            String storedEmail = APMUtils.getStoredEmail(getActivity());
            if (storedEmail != null && !storedEmail.equals("")) {
                emailInput.setText(storedEmail);
            }
        }

        // Add onclick events
        moreLayout.setOnClickListener(this);
        // Each tappable area gets both listeners on this fragment; onClick tells them apart by id.
        moreLayout.setOnTouchListener(this);
        cguCheckBox.setOnClickListener(this);
        cguCheckBox.setOnTouchListener(this);
        cguText.setOnClickListener(this);
        cguText.setOnTouchListener(this);
        saveButton.setOnClickListener(this);
        saveButton.setOnTouchListener(this);
        connectLayout.setOnClickListener(this);
        connectLayout.setOnTouchListener(this);

        return view;
    }

    @Override
    public void onResume()
    {
        // Reapplies cguChecked so the check box matches the flag each time the screen returns to
        // the foreground.
        super.onResume();

        // Update
        APMStickerLogger.setChecked(cguCheckBox, cguChecked);
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState){
        // Title is set once the view exists, as updateTitle needs it.
        super.onViewCreated(view, savedInstanceState);
        // We have a view, now we can set the title
        updateTitle(getResources().getString(R.string.APMTitleWelcome));
    }

    public void onClick(View v)
    {
        // Ids are compared directly, so the widgets must have distinct ids and onCreateView must
        // have run.
        if(v.getId() == cguCheckBox.getId())
        {
            toggleCguChecked();
        }
        else if(v.getId() == cguText.getId() || v.getId() == moreLayout.getId())
        {
            // The terms link and the more layout share one action: the listener's onClickCGU, or
            // the about page at index 2.
            if(listener != null)
            {
                listener.onClickCGU();
            }
            else
            {
                getPageAndPushAboutFragment(2);
            }
        }
        else if(v.getId() == saveButton.getId())
        {
            // Close keyboard
            APMUtils.hideKeyboard(getActivity(), passwordInput);
            // isFormValid shows its own dialog on failure, so nothing else is needed when it
            // returns false.
            if(isFormValid())
            {
                // Call web service !
                APMServicesUser.userCreate(firstnameInput.getText().toString(), null, emailInput.getText().toString(), passwordInput.getText().toString(), null, new UserCreateCallback(this));
            }
        }
        else if(v.getId() == connectLayout.getId())
        {
            // With a listener set, the Appsmiles and login paths below are skipped entirely.
            if(listener != null) {
                listener.connectClicked();
            } else {
                // If the Appsmiles app is compatible it is launched for a token and this activity
                // leaves with an animation; otherwise the login screen is pushed, prefilled with
                // the badge manager's user email.
                if(APMServicesApplicationAppsmiles.applicationAppsmilesCompatible(getActivity())) {
                    // Launch Appsmiles
                    APMServicesApplicationAppsmiles.launchAppsmilesActionGetToken(getActivity());
                    // Leave with animation
                    APMUtils.leaveWithAnimation(getActivity(), R.anim.apm_appairage_in_1, R.anim.apm_appairage_in_2);
                } else {
                    FragmentNavigator.pushLoginFragment(getContainerFragment(), BadgeManager.sharedInstancePrivate(getActivity()).getUserEmail(), headerShown);
                }
            }
        }
    }

    /**
     * Flips the flag and redraws the check box in one place so the two cannot drift apart.
     */
    private void toggleCguChecked()
    {
        cguChecked = !cguChecked;
        APMStickerLogger.setChecked(cguCheckBox, cguChecked);
    }

    /**
     * Checks run in order: network, first name, email, password, terms; only the first failure
     * shows a message. For example, first name "Ann", a valid email and password "abc" stop at the
     * password step, since 3 is below the 4-character minimum, and the terms state is not reached.
     */
    private boolean isFormValid()
    {
        String  firstname       = firstnameInput.getText().toString();
        String  email           = emailInput.getText().toString();
        String  password        = passwordInput.getText().toString();

        // Without a network the generic error message is shown and none of the fields are checked.
        if(APMUtils.isNetworkAvailable())
        {
            if(((firstname == null) || (firstname.equals(""))))
            {
                DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMWrongFirstName), true);
            }
            else
            {
                if(!APMUtils.isValidEmail(email))
                {
                    DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMWrongEmail), true);
                }
                else
                {
                    if(((password == null) || (password.equals(""))) || (password.length() < 4))
                    {
                        DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMShortPassword), true);
                    }
                    else
                    {
                        if(!cguChecked)
                        {
                            DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMWrongCGU), true);
                        }
                        else
                        {
                            // The only path returning true; every other branch falls through to
                            // false.
                            return true;
                        }
                    }
                }
            }
        }
        else
        {
            DialogUtils.showMessage(getActivity(), null, getResources().getString(R.string.APMErrorMessage), true);
        }
        return false;
    }

    /**
     * Returning false leaves back handling to the caller.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    //================================================================================
    // Getters / Setters
    //================================================================================
    public void setListener(APMRegisterFragmentListener p_listener) {
        this.listener = p_listener;
    }
    public void setFirstname(String p_firstname) {
        // Must be called before onCreateView to appear in the form, since it is read only there.
        this.firstname = p_firstname;
    }
    public void setEmail(String p_email) {
        // Same timing as setFirstname; a null or empty value lets the stored email be used.
        this.email = p_email;
    }
}
