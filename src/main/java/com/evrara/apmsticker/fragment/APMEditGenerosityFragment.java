/*
 * Lets the user edit one APMGenerosity: pick a value and a frequency from lists held by
 * APMServicesPublic, type a ceiling, then save it, or remove it when it is active, through
 * APMServicesGenerosity. setGenerosity must run before onCreate, which copies the generosity's
 * value (as text) and frequency (as a list position) into the fields that the labels and the save
 * call read. onCreateView binds and styles the views, then fills them from that state. onClick
 * routes each tap by view id, and both save and remove check the network before doing anything.
 */
package com.evrara.apmsticker.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.model.APMFrequency;
import com.evrara.apmservices.model.APMGenerosity;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.generosity.APMServicesGenerosity;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.adapter.FrequencyAdapter;
import com.evrara.apmsticker.adapter.ValueAdapter;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

public class APMEditGenerosityFragment extends APMFragment {

    /* G R A P H I C   O B J E C T S */
	private ScrollView scrollView;
	/**
	 * Shows the chosen value or a placeholder; tapping it opens the value picker.
	 */
	private TextView valueText;
	private TextView frequencyText;
	private EditText ceilingEdit;
	private TextView saveButton;
    private TextView removeButton;
    
    /* H E A D E R */
	public TextView m_imageViewGenerosityConnected;
	public ImageView m_imageViewLine;
	public TextView m_textViewGenerosityAction;

    /* O T H E R ' S   V A R I A B L E S */
	APMGenerosity generosity;
	
	/**
	 * Position of the chosen frequency in APMServicesPublic's frequency list, read back with
	 * getFromPosition; null until set.
	 */
	Integer frequency;
	/**
	 * Chosen value kept as text, e.g. a generosity value of 5 becomes "5"; it is parsed back to an
	 * int only when saving.
	 */
	String value;
	
	/**
	 * Holds the saved/removed callbacks given to setListener; null if none was given.
	 */
	APMEditGenerosityFragmentListener listener;

	/* V O I D   M E T H O D S */

	/**
	 * Fill the header and the ceiling field from the generosity
	 */
	private void fillFields()
	{
		// Nothing is written when no generosity was set, so the views keep what the layout gives
		// them.
		if(this.generosity != null)
		{
			if(this.m_textViewGenerosityAction != null)
			{
				if(this.generosity.getTagLabel() != null)
					this.m_textViewGenerosityAction.setText(this.generosity.getTagLabel());
				else
					this.m_textViewGenerosityAction.setText("");
			}

			if(this.ceilingEdit != null)
			{
				// A missing ceiling shows 10000 as the starting figure.
				if(this.generosity.getGenerosityCeiling() != null)
					this.ceilingEdit.setText(this.generosity.getGenerosityCeiling() + "");
                else
                    this.ceilingEdit.setText(10000+"");
			}

			if (this.m_imageViewGenerosityConnected != null)
			{
				if (generosity.isActived())
                    this.m_imageViewGenerosityConnected.setVisibility(View.VISIBLE);
				else
                    this.m_imageViewGenerosityConnected.setVisibility(View.GONE);
			}

            // Remove is offered only for an active generosity, in step with the header marker set
            // just above.
            if(generosity.isActived())
                this.removeButton.setVisibility(View.VISIBLE);
            else
                this.removeButton.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Check the connection, value, frequency and ceiling, showing an error when one is missing or invalid
	 */
	private boolean isFormValid()
	{
		// Checks run in order: network, value, frequency, ceiling. The first check that fails
		// shows its alert, and the method then returns false.
		if (APMUtils.isNetworkAvailable()) 
		{
        	if (this.value == null)
        		DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMPleaseSelectGenerosity), true);
        	else if (this.frequency == null)
        		DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMPleaseSelectFrequency), true);
        	else
        	{
        		String ceilingText = ceilingEdit.getText().toString();
        		try
        		{
        			// parseInt rejects empty text, non-digits and anything outside int range, e.g.
        			// "3000000000". These land in the catch below and get the same alert as an
        			// out-of-range number.
        			int ceiling = Integer.parseInt(ceilingText);
        			// Accepted range is 1 to Integer.MAX_VALUE - 1: "0" and "-5" fail here, "500"
        			// passes.
        			if (ceiling <= 0 || ceiling == Integer.MAX_VALUE)
                		DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMPleaseSelectCeil), true);
                	else
        				return true;
        		}
                catch (Exception e) 
        		{
                	DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMPleaseSelectCeil), true);
        		}
        	}
        }
        else
        {
        	DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMErrorMessage), true);
        }
		
		return false;
	}
	
	/**
	 * Update frequency label
	 */
	final void updateFrequencyLabel()
	{
		// With no frequency list loaded the label is left untouched, even if a frequency is set.
		if(APMServicesPublic.sharedInstance().getFrequencies() != null)
		{
			if(this.frequency == null)
				this.frequencyText.setText(this.getResources().getString(R.string.APMFrequency));
			else
			{
				// frequency is a position, e.g. 2 shows the label of the third entry. An unknown
				// position or a missing label falls back to the placeholder text.
				APMFrequency currentFrequency = APMServicesPublic.sharedInstance().getFrequencies().getFromPosition(this.frequency);
				if(currentFrequency != null && currentFrequency.getLabel() != null)
					this.frequencyText.setText(currentFrequency.getLabel());
				else
					this.frequencyText.setText(this.getResources().getString(R.string.APMFrequency));
			}
		}
	}
	
	/**
	 * Update value label
	 */
	final void updateValueLabel()
	{
		if(this.value != null)
			this.valueText.setText(this.value);
		else
			this.valueText.setText(this.getResources().getString(R.string.APMGenerosity));
	}
	
	/* C L A S S   M E T H O D S */
	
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
		// Taps are matched by view id. Anything else, such as the header back view, goes on to
		// APMFragment.onClick.
		if (v.getId() == this.valueText.getId())
		{
			this.showValues();
		}
		else if(v.getId() == this.frequencyText.getId())
		{
			this.showFrequencies();
		}
		else if(v.getId() == this.saveButton.getId())
        {
            APMUtils.hideKeyboard(getActivity(), this.ceilingEdit);
            if (this.isFormValid())
            {
                // The same text already parsed in isFormValid, so ceil keeps -1 only if
                // the field changed in between.
                int ceil = -1;
                try 
                {
        			ceil = Integer.parseInt(this.ceilingEdit.getText().toString());
        		} 
                catch (Exception e) 
        		{
        			e.printStackTrace();
        		}
                
                // The progress bar stays shown while the save request runs. GenerositySaveListener
                // is handed this fragment to act on the result.
                this.showProgress();
                // value is held as text and turned back into an int only here.
                // isFormValid checked only that it is non-null.
                APMServicesGenerosity.generositySave(generosity, Integer.parseInt(this.value), this.frequency, ceil, new GenerositySaveListener(this));
            }
        }
		else if(v.getId() == this.removeButton.getId())
		{
			APMUtils.hideKeyboard(getActivity(), this.ceilingEdit);
            // The confirm dialog appears only when online, with GenerosityRemoveListener and this
            // fragment passed along. Offline, only the error alert shows.
            if (APMUtils.isNetworkAvailable()) 
            	DialogUtils.showConfirm(this.getActivity(), null, this.getResources().getString(R.string.APMDeleteGenerosity), this.getResources().getString(R.string.APMYes), this.getResources().getString(R.string.APMNo), new GenerosityRemoveListener(this), null, true);
            else
                DialogUtils.showAlert(this.getActivity(), null, this.getResources().getString(R.string.APMErrorMessage), true);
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
		// onCreate runs before onCreateView, so the copied value and frequency are ready when the
		// labels are first drawn. A generosity set after this point does not reach these two
		// fields.
		if(this.generosity != null)
		{
			if(this.generosity.getGenerosityValue() != null)
				this.value = this.generosity.getGenerosityValue() + "";
			if(this.generosity.getGenerosityFrequence() != null)
				this.frequency = this.generosity.getGenerosityFrequence();
		}
	}
	
	/**
	 * On create view
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.apm_f_edit_generosity, container, false);
        
        this.scrollView = (ScrollView) v.findViewById(R.id.ScrollView);
        this.m_imageViewGenerosityConnected = (TextView) v.findViewById(R.id.ImageViewGenerosityConnected);
        this.m_imageViewLine    = (ImageView) v.findViewById(R.id.ImageViewLine);
        this.m_textViewGenerosityAction = (TextView) v.findViewById(R.id.TextViewGenerosityAction);
        this.valueText = (TextView) v.findViewById(R.id.TextViewValue);
        this.frequencyText = (TextView) v.findViewById(R.id.TextViewFrequency);
        this.ceilingEdit = (EditText) v.findViewById(R.id.EditTextCeiling);
        this.saveButton = (TextView) v.findViewById(R.id.TextViewSave);
        this.removeButton = (TextView) v.findViewById(R.id.TextViewRemove);
        
        // The marker and the divider line take their colours from BadgeManager keys rather than
        // the layout.
        this.m_imageViewGenerosityConnected.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_WIN_BACKGROUND"));

		ViewStyler.applyStyle(v.getContext(), scrollView);
		ViewStyler.applyStyle(v.getContext(), valueText);
		ViewStyler.applyStyle(v.getContext(), frequencyText);
		ViewStyler.applyStyle(v.getContext(), ceilingEdit);
        ViewStyler.styleHeaderText(this.m_textViewGenerosityAction);
        this.m_imageViewLine.setBackgroundColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
        ViewStyler.styleButton(saveButton);
        ViewStyler.styleButton(removeButton);
        
        this.valueText.setOnClickListener(this);
        this.frequencyText.setOnClickListener(this);
        this.saveButton.setOnClickListener(this);
        this.removeButton.setOnClickListener(this);
        
        // Touches go to APMFragment.onTouch for the press animation, and clicks come back to
        // onClick above.
        this.valueText.setOnTouchListener(this);
        this.frequencyText.setOnTouchListener(this);
        this.saveButton.setOnTouchListener(this);
        this.removeButton.setOnTouchListener(this);
        
        // These write straight into the views bound above, so they must stay after the
        // findViewById calls.
        this.fillFields();
        this.updateValueLabel();
        this.updateFrequencyLabel();
        
		return v;
	}
	
	/**
	 * On view created
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// This comes after super.onViewCreated, which finds the title view; called earlier,
		// updateTitle would find no view and skip.
		this.updateTitle(this.getResources().getString(R.string.APMSetAction));
	}

	/**
	 * Set generosity
	 * @param p_generosity
	 */
	public void setGenerosity(APMGenerosity p_generosity)
	{
		this.generosity = p_generosity;
	}

	/**
	 * Set listener
	 * @param p_listener
	 */
	public void setListener(APMEditGenerosityFragmentListener p_listener)
	{
		this.listener = p_listener;
	}
	
	/**
	 * Show frequencies
	 */
	public void showFrequencies()
	{
		// The picker opens only when the list is loaded and non-empty; otherwise the tap does
		// nothing.
		if(APMServicesPublic.sharedInstance().getFrequencies() != null && APMServicesPublic.sharedInstance().getFrequencies().size() > 0)
		{
			// The adapter is built on the application context and is also handed, with this
			// fragment, to the click listener.
			final FrequencyAdapter adapter = new FrequencyAdapter(this.getActivity().getApplicationContext(), R.layout.apm_c_frequency, APMServicesPublic.sharedInstance().getFrequencies());
			
			DialogUtils.showList(this.getActivity(), this.getResources().getString(R.string.APMSelectFrequency), adapter, new FrequencyClickListener(this, adapter), true);
		}
	}
	
	/**
	 * Show values
	 */
	public void showValues()
	{
		// Same guard as for frequencies: a missing or empty value list leaves the tap without
		// effect.
		if(APMServicesPublic.sharedInstance().getValues() != null && APMServicesPublic.sharedInstance().getValues().size() > 0)
		{
			final ValueAdapter adapter = new ValueAdapter(this.getActivity().getApplicationContext(), R.layout.apm_c_value, APMServicesPublic.sharedInstance().getValues());
			DialogUtils.showList(this.getActivity(), this.getResources().getString(R.string.APMSelectValue), adapter, new ValueClickListener(this, adapter), true);
		}
	}

	/* I N T E R F A C E S */

	public interface APMEditGenerosityFragmentListener
	{
		/**
		 * Callbacks for a finished save or removal, each passed the generosity concerned.
		 */
		public void generositySaved(APMGenerosity generosity);
		public void generosityRemoved(APMGenerosity generosity);
	}
}
