package com.evrara.apmsticker.fragment;

import android.os.Bundle;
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
import com.evrara.apmsticker.sdk.ViewStyler;

/**
 * Asks for an email address and requests a password reset for it.
 */
public class APMForgetPasswordFragment extends APMFragment 
{	
    /* G R A P H I C   O B J E C T S */
	private ScrollView scrollView;
	EditText emailEdit;
	private TextView sendButton;

    /* O T H E R ' S   V A R I A B L E S */
	private String email;
	APMForgetPasswordFragmentListener listener;

    /* V O I D   M E T H O D S */
	
	/**
	 * Check the connection and the email, showing an error otherwise
	 */
	private boolean isEmailValid()
	{
		// Returns true only when the network is available and the email is valid. Otherwise one
		// alert is shown.
		String emailText = emailEdit.getText().toString();
        if (APMUtils.isNetworkAvailable()) 
        {
        	if (APMUtils.isValidEmail(emailText))
        		return true;
        	else    
            	DialogUtils.showAlert(this.getActivity(), null, this.getActivity().getResources().getString(R.string.APMWrongEmail), true);
        }
        else
        {
        	DialogUtils.showAlert(this.getActivity(), null, this.getActivity().getResources().getString(R.string.APMErrorMessage), true);
        }
        return false;
	}
	
	/* C L A S S  M E T H O D S */
	
	/**
	 * On back pressed
	 */
	@Override
	public boolean onBackPressed() 
	{
		return false;
	}
	
	/**
	 * On click
	 */
	@Override
	public void onClick(View v) 
	{
		if(v.getId() == this.sendButton.getId())
		{
			if(this.isEmailValid())
			{
				// The field is read again here, so the text as typed is sent, not the value given
				// through setEmail.
				String email = this.emailEdit.getText().toString();
	            
	            this.showProgress();
	    		APMServicesUser.userResetPassword(email, new ResetPasswordListener(this));
			}
		}
		else
			super.onClick(v);
	}
	
	/**
	 * On create
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * On create view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		View v = inflater.inflate(R.layout.apm_f_forget_password, container, false);
        
        this.scrollView = (ScrollView) v.findViewById(R.id.ScrollView);
        this.emailEdit = (EditText) v.findViewById(R.id.EditTextEmail);
        this.sendButton = (TextView) v.findViewById(R.id.TextViewSend);
        
        ViewStyler.applyStyle(v.getContext(), scrollView);
        ViewStyler.applyStyle(v.getContext(), emailEdit);
        ViewStyler.styleButton(sendButton);
		
		this.sendButton.setOnClickListener(this);
        
        this.sendButton.setOnTouchListener(this);
		
        // Prefill order: the email given through setEmail, otherwise the device's default email,
        // otherwise empty. Empty strings count as absent.
        if(this.email != null && !this.email.equals(""))
        	this.emailEdit.setText(this.email);
        else
        {
			String value = APMUtils.getDefaultEmail(this.getActivity());
			if(value != null && !value.equals(""))
				this.emailEdit.setText(value);
        }
        
		return v;
	}
	
	/**
	 * On view created
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		this.updateTitle(this.getResources().getString(R.string.APMForgetPassword));
	}
	
	/**
	 * Set email
	 * @param p_email
	 */
	public void setEmail(String p_email)
	{
		// This has an effect only if called before onCreateView, which does the prefill.
		this.email = p_email;
	}

	/**
	 * Set listener
	 * @param p_listener
	 */
	public void setListener(APMForgetPasswordFragmentListener p_listener)
	{
		this.listener = p_listener;
	}

    /**
     * Interface
     */
    public interface APMForgetPasswordFragmentListener
    {
        void sendPasswordOk(String email);
    }
}
