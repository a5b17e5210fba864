/*
 * Lets a user leave the program with an optional comment: the view holds a title, a comment field
 * and a validate button. Tapping validate shows progress and sends the comment to
 * APMServicesUser.userUnsubscribe with an UnsubscribeCallback that receives this fragment; other
 * clicks go to the base class.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMUnsubscribeFragment extends APMFragment {
    //================================================================================
    // Interface
    //================================================================================
    public interface APMUnsubscribeFragmentListener {
        void unsubscribeOk();
    }

    //================================================================================
    // Member
    //================================================================================
    // View
    private TextView                    titleText;
    private EditText                    commentInput;
    private TextView                    validButton;
    // Model
    APMUnsubscribeFragmentListener      listener = null;
    
    //================================================================================
    // Lifecycle
    //================================================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the validate button gets click and touch listeners here.
        View    view    = null;  // Returned view

        // Load layout
        view  = inflater.inflate(R.layout.apm_f_unsubscribe, container, false);

        // Set widgets
        titleText       = (TextView)    view.findViewById(R.id.TextViewUnsubscribe1);
        commentInput    = (EditText)    view.findViewById(R.id.EditTextComment);
        validButton     = (TextView)     view.findViewById(R.id.TextViewValid);

        // Initialize
        ViewStyler.styleText(titleText);
        ViewStyler.styleEditText(view.getContext(), commentInput);
        ViewStyler.styleButton(validButton);

        validButton.setOnClickListener(this);
        validButton.setOnTouchListener(this);

        return view;
    }

    @Override
    public void onViewCreated (View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // We have a view, now we can set the title
        this.updateTitle(getResources().getString(R.string.APMUnsubscribe));
    }

    @Override
    public void onClick(View v)
    {
        // The null check keeps a click arriving before onCreateView from failing; it then falls to
        // the base class.
        if((validButton != null) && (validButton.getId() == v.getId()))
        {
            // The comment is sent as typed, so an empty field sends an empty string.
            String comment = commentInput.getText().toString();

            // Call webservice
            this.showProgress();
            // Progress is shown before the call so the user sees the request is pending until the
            // callback runs.
            APMServicesUser.userUnsubscribe(comment, new UnsubscribeCallback(this));
        }
        else
        {
            // Clicks other than validate are left to the base class handler.
            super.onClick(v);
        }
    }

    public boolean onBackPressed()
    {
        // Returning false leaves back handling to the caller.
        return false;
    }

    //================================================================================
    // Getters / Setters
    //================================================================================
    public void setListener(APMUnsubscribeFragmentListener p_listener) {
        this.listener = p_listener;
    }
}
