package com.evrara.apmsticker.fragment;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evrara.apmservices.configuration.APMServicesConfig;
import com.evrara.apmservices.model.APMUser;
import com.evrara.apmservices.sdk.APMServicesPublic;
import com.evrara.apmservices.sdk.user.APMServicesUser;
import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.dialog.DialogUtils;
import com.evrara.apmsticker.sdk.BadgeManager;
import com.evrara.apmsticker.sdk.ViewStyler;

import java.util.Calendar;

/**
 * Fragment class rendering an edit form, enabling user modifying its account.<br>
 */
public class APMEditAccountFragment extends APMFragment
{
	/**
	 * Interface definition for listening to APMEditAccountFragment<br>
	 */
	public interface APMEditAccountFragmentListener
	{
		/**
		 * Called when the user update succeeded
		 */
		void updateUserOk();
	}

	/**
	 * variable notifying the current gender state (1: Mme, 2: M)
	 */
	private int gender = -1;

	/**
	 * scroll view wrapping the form
	 */
	private ScrollView scrollView;

	/**
	 * text displaying MME on left of form
	 */
	private TextView mmeText;

	/**
	 * text displaying MR on left of form
	 */
	private TextView mText;

	/**
	 * edit text related to firstName field
	 */
	private EditText firstNameField;

	/**
	 * edit text related to lastName field
	 */
	private EditText lastNameField;

	/**
	 * text related to email field
	 */
	private TextView emailField;

	/**
	 * edit text related to phone field
	 */
	private EditText phoneField;

	/**
	 * edit text related to city field
	 */
	private EditText cityField;

	/**
	 * textview related to birth date field
	 */
	TextView birthDateField;

	/**
	 * text shown below the birth date, mentioning the program money
	 */
	private TextView birthDateAltText;

	/**
	 * save button for form
	 */
	private TextView saveButton;

	/**
	 * a listener for detecting an update callback is done and is successful
	 */
	APMEditAccountFragmentListener listener;

	/**
	 * Method responsible for applying {@link #gender} color to the 2 textfields {@link #mmeText} and {@link #mText}<br/>
	 * 
	 * @param p_gender new gender to apply
	 */
	private void applyGender(int p_gender)
	{
		// Any value other than 1 is styled as M., yet that value itself is what gets stored in
		// gender. The selected label gets the border color as its last applyBorder color and the
		// popup background as its text color. The other label gets the two colors swapped.
		if (p_gender == APMServicesConfig.APM_K_USER_GENDER_MME)
		{
			// set the new border to mme text, and update mr text
			APMUtils.applyBorder(mmeText,
					getResources().getDimensionPixelSize(R.dimen.DIP1),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					0.0F,
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
			mmeText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
			APMUtils.applyBorder(mText,
					getResources().getDimensionPixelSize(R.dimen.DIP1),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"),
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
			mText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
		}
		else
		{
			// set the new border to mr text, and update mme text
			APMUtils.applyBorder(mmeText,
					getResources().getDimensionPixelSize(R.dimen.DIP1),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					0.0F,
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
			mmeText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
			APMUtils.applyBorder(mText,
					getResources().getDimensionPixelSize(R.dimen.DIP1),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"),
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_RADIUS_CORNER"),
					0.0F,
					BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_BORDER_COLOR"));
			mText.setTextColor(BadgeManager.sharedInstanceBadgeManagerPrivate().getInt("BADGE_BIG_POPUP_BACKGROUND"));
		}
		// Stored after styling. onClick sends it only when it is 1 or 2.
		gender = p_gender;
	}

	/**
	 * Method responsible for refreshing the user from APMServices<br>
	 */
	private void refreshUser()
	{
		showProgress();
		APMServicesUser.userRefresh(new UserRefreshCallback(this));
	}

	/**
	 * Method responsible for refreshing all field of the form from the user object saved into APMServices<br>
	 */
	final void fillFormFromUser()
	{
		// retrieve APMUser object
		APMUser m_APMuser = APMServicesPublic.sharedInstance().getUser();

		// With no cached user, every field keeps its current content.
		if (m_APMuser != null)
		{
			// set gender
			if (m_APMuser.getGender() != null)
			{
				applyGender(m_APMuser.getGender());
			}
			else
			// we set M. gender for default
			{
				// A missing gender defaults to 2 (M.).
				applyGender(APMServicesConfig.APM_K_USER_GENDER_M);
			}

			// set First Name
			if (m_APMuser.getFirstName() != null)
			{
				firstNameField.setText(m_APMuser.getFirstName());
			}
			else
			{
				// A null value clears the field so text from an earlier fill does not remain.
				firstNameField.setText("");
			}

			// set Last Name
			if (m_APMuser.getLastName() != null)
			{
				lastNameField.setText(m_APMuser.getLastName());
			}
			else
			{
				lastNameField.setText("");
			}

			// set Email
			if (m_APMuser.getEmail() != null)
			{
				emailField.setText(m_APMuser.getEmail());
			}
			else
			{
				emailField.setText("");
			}

			// set Phone number
			if (m_APMuser.getMobileNumber() != null)
			{
				phoneField.setText(m_APMuser.getMobileNumber());
			}
			else
			{
				phoneField.setText("");
			}

			// set city
			if (m_APMuser.getTown() != null)
			{
				cityField.setText(m_APMuser.getTown());
			}
			else
			{
				cityField.setText("");
			}

			// set Birth Date
			if (m_APMuser.getBirthDate() != null)
			{
				// The date picker parses this text with "dd/MM/yyyy", so getBirthDateString must
				// produce that format.
				birthDateField.setText(m_APMuser.getBirthDateString());
			}
			else
			{
				birthDateField.setText("");
			}
		}
	}

	/**
	 * Method responsible for cheking the form(existence of the first Name if required) and displaying
	 * an alert view if the entered information are not correct
	 * 
	 * @return <b>true</b> if success, <b>false</b> if it fails
	 */
	private boolean validateForm()
	{
		// get form field values
		String m_firstName = firstNameField.getText().toString();

		if (APMUtils.isFirstNameRequired())
		{
			// An empty first name stops the save and shows an error dialog.
			if (m_firstName == null || m_firstName.equals(""))
			{
				DialogUtils.showErrorDialog(getActivity(), null, getActivity().getResources().getString(R.string.APMErrorMessage), true);

				return false;
			}
		}
		return true;
	}

	/**
	 * Overriding parent class
	 * 
	 * @see com.evrara.apmsticker.fragment.APMFragment#onBackPressed()
	 */
	@Override
	public boolean onBackPressed()
	{
		// Back is never handled here, so the container pops this fragment.
		return false;
	}

	/**
	 * Overriding parent class
	 * 
	 * @see com.evrara.apmsticker.fragment.APMFragment#onClick(android.view.View)
	 */
	@Override
	public void onClick(View p_view)
	{
		if (p_view.getId() == mmeText.getId())
		{
			applyGender(APMServicesConfig.APM_K_USER_GENDER_MME);
		}
		else if (p_view.getId() == mText.getId())
		{
			applyGender(APMServicesConfig.APM_K_USER_GENDER_M);
		}
		else if (p_view.getId() == saveButton.getId())
		{
			// check if the entered information are correct and update the user from the fields
			if (validateForm())
			{
				// get all fields
				String m_firstName = firstNameField.getText().toString();
				String m_lastName = lastNameField.getText().toString();
				String m_phone = phoneField.getText().toString();
				String m_gender = "";
				// gender is only sent when it is Mme or M
				if (gender == APMServicesConfig.APM_K_USER_GENDER_M || gender == APMServicesConfig.APM_K_USER_GENDER_MME)
				{
					// Appending the int gives its decimal text, e.g. 2 becomes "2". A gender of -1
					// sends an empty string.
					m_gender += gender;
				}
				// The birth date is sent exactly as displayed, in the picker's "dd/MM/yyyy" text.
				String m_birthDate = birthDateField.getText().toString();
				String m_city = cityField.getText().toString();

				showProgress();
				// The email is shown read-only and is not sent. Progress is shown before the
				// request goes out.
				APMServicesUser.userSave(m_firstName, m_lastName, m_phone, m_gender, m_birthDate, m_city, null, new UserSaveCallback(this));
			}
		}
		else if (p_view.getId() == birthDateField.getId())
		{
			// get current year/month/day
			Calendar cal = Calendar.getInstance();
			int year = cal.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, as DatePickerDialog expects, e.g. March gives 2.
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DAY_OF_MONTH);

			// display birth date user value if already set
			String m_birthDate = birthDateField.getText().toString();
			if (m_birthDate != null && !m_birthDate.equals(""))
			{
				Calendar birthDateCalendar = Calendar.getInstance();
				// When the field has text, the picker opens on the stored birth date instead of
				// today.
				birthDateCalendar.setTime(APMUtils.parseDate(m_birthDate, "dd/MM/yyyy"));
				year = birthDateCalendar.get(Calendar.YEAR);
				month = birthDateCalendar.get(Calendar.MONTH);
				day = birthDateCalendar.get(Calendar.DAY_OF_MONTH);
			}

			// open the date picker dialog
			DatePickerDialog m_datePicker =
					new DatePickerDialog(getActivity(), R.style.APMThemeDefaultDialogSystem, new DateSetCallback(this), year, month, day);
			m_datePicker.show();
		}
		else
		{
			// Any other view is passed to the parent handler.
			super.onClick(p_view);
		}
	}

	/**
	 * Overriding parent class
	 * 
	 * @see com.evrara.apmsticker.fragment.APMFragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater p_inflater, ViewGroup p_container, Bundle p_savedInstanceState)
	{
		View m_view = p_inflater.inflate(R.layout.apm_f_edit_account, p_container, false);

		scrollView = (ScrollView) m_view.findViewById(R.id.ScrollView);
		// left texts
		mmeText = (TextView) m_view.findViewById(R.id.TextViewMme);
		mText = (TextView) m_view.findViewById(R.id.TextViewM);
		// textfields
		firstNameField = (EditText) m_view.findViewById(R.id.EditTextFirstname);
		lastNameField = (EditText) m_view.findViewById(R.id.EditTextLastname);
		emailField = (TextView) m_view.findViewById(R.id.EditTextEmail);
		phoneField = (EditText) m_view.findViewById(R.id.EditTextPhone);
		cityField = (EditText) m_view.findViewById(R.id.EditTextCity);
		// birth date
		birthDateField = (TextView) m_view.findViewById(R.id.TextViewBirthday);
		// birth date msg
		birthDateAltText = (TextView) m_view.findViewById(R.id.TextViewBirthday2);
		// save button
		saveButton = (TextView) m_view.findViewById(R.id.TextViewSave);

		// styling views
		mText.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));
		mmeText.setTypeface(BadgeManager.sharedInstanceBadgeManagerPrivate().getTypeface("BADGE_BIG_FONT"));

		ViewStyler.styleScrollView(m_view.getContext(), scrollView);

		ViewStyler.styleButton(saveButton);

		ViewStyler.styleEditText(m_view.getContext(), firstNameField);
		ViewStyler.styleEditText(m_view.getContext(), lastNameField);
		ViewStyler.styleTextField(emailField,
				"BADGE_BIG_FORM_TEXT_COLOR",
				"BADGE_BIG_TEXT_SIZE_HIGH",
				"BADGE_BIG_FONT");
		ViewStyler.styleEditText(m_view.getContext(), phoneField);
		ViewStyler.styleEditText(m_view.getContext(), cityField);
		ViewStyler.styleTextView(m_view.getContext(), birthDateField);
		ViewStyler.styleTextLabel(birthDateAltText);
		// The program's money value is inserted into the APMBirthdayAppsmiles format string.
		birthDateAltText.setText(String.format(getResources().getString(R.string.APMBirthdayAppsmiles), APMServicesPublic.sharedInstance().getProg().getMoney()));

		// set listener in order to catch various events
		mmeText.setOnClickListener(this);
		mText.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		birthDateField.setOnClickListener(this);
		// Touch listeners are set only on the save button and the birth date box, the two tappable
		// boxes.
		saveButton.setOnTouchListener(this);
		birthDateField.setOnTouchListener(this);

		return m_view;
	}

	/**
	 * Overriding parent class
	 * 
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume()
	{
		// The form is refilled from the cached user on every resume, which overwrites any unsaved
		// edits in the fields.
		super.onResume();

		// refresh form every time
		fillFormFromUser();
	}

	/**
	 * Overriding parent class
	 * 
	 * @see android.support.v4.app.Fragment#onViewCreated(android.view.View, android.os.Bundle)
	 */
	@Override
	public void onViewCreated(View p_view, Bundle savedInstanceState)
	{
		super.onViewCreated(p_view, savedInstanceState);

		// Send a request to refresh the user from APMservices
		if (firstResume)
		{
			// The user refresh is sent only on the first view creation. onResume fills the form
			// from the cached user before the answer arrives.
			refreshUser();
		}

		updateTitle(getResources().getString(R.string.APMMyAccount));
	}

	/**
	 * @param p_listener current listener to be set
	 */
	public void setListener(APMEditAccountFragmentListener p_listener)
	{
		listener = p_listener;
	}
}
