/*
 * Email sign-up screen. It checks the email, password and confirmation fields locally and passes
 * valid input to SubscribePresenter, which talks to the user datasource. The presenter then calls
 * back through ISubscribeView to show progress, show errors or change screens. When a new user
 * must complete a profile first, the presenter asks for the profile edition screen. Its result
 * comes back through onActivityResult and is passed to the presenter. The presenter stays attached
 * from onCreate until onDestroy.
 */
package com.zalneria.football.android.ui.subscribe;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;
import com.zalneria.football.android.utils.EmailUtils;

public class SubscribeActivity extends BaseActivity implements ISubscribeView
{
	/**
	 * Optional extras that fill in the email and password fields at start. A launcher may pass
	 * either, both or neither.
	 */
	public static final String EXTRA_EMAIL = "com.zalneria.football.android.ui.subscribe.EXTRA_EMAIL";
	public static final String EXTRA_PASSWORD = "com.zalneria.football.android.ui.subscribe.EXTRA_PASSWORD";

	/**
	 * Identifies the profile edition result in onActivityResult. Results with any other request
	 * code go to the superclass.
	 */
	private static final int PROFILE_EDITION_REQUEST_CODE = 5002;


	@BindView(R.id.subscribe_progressbar_container)
	ViewGroup progressBarContainer;
	@BindView(R.id.subscribe_email_txt)
	EditText mEmailTxt;
	@BindView(R.id.subscribe_password_txt)
	EditText mPasswordTxt;
	@BindView(R.id.subscribe_confirmation_txt)
	EditText mConfirmationTxt;

	private ISubscribePresenter presenter;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_subscribe);
		// Must run before the bound fields are used. The extras handling just below already writes
		// to mEmailTxt.
		ButterKnife.bind(this);

		Bundle extras = getIntent().getExtras();
		if(extras != null)
		{
			mEmailTxt.setText(extras.getString(EXTRA_EMAIL));
			mPasswordTxt.setText(extras.getString(EXTRA_PASSWORD));
		}

		final Context applicationContext = getApplicationContext();
		// Dependencies come from the application context. attachView must run before the form can
		// submit, because subscribe() calls into the presenter.
		presenter = new SubscribePresenter(DatasourceFactory.userDatasource(applicationContext), AppConfigDatasource.getInstance(applicationContext), AnalyticsFactory.analyticsManager(applicationContext));
		presenter.attachView(this);

		// The Done key on the confirmation keyboard runs the same validation as the button.
		// Returning true consumes that action. Any other action returns false, so the default
		// handling still applies.
		mConfirmationTxt.setOnEditorActionListener(new TextView.OnEditorActionListener()
		{
			@Override
			public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent)
			{
				if (id == EditorInfo.IME_ACTION_DONE)
				{
					subscribe();
					return true;
				}
				return false;
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// RESULT_OK lets the presenter finish the login and open the home screen. Any other
		// result, including a cancel, makes the presenter log out and this screen close.
		if(requestCode == PROFILE_EDITION_REQUEST_CODE)
		{
			//User has completed its profile
			if(resultCode == Activity.RESULT_OK)
			{
				presenter.onProfileEditionCompleted();
			}
			//Profile edition was not completed
			else
			{
				presenter.onProfileEditionFailed();
				finish();
			}
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// The presenter is only detached here, so results that arrive while the screen is paused
		// still reach this view. Detaching also unregisters the presenter from the datasource.
		presenter.detachView();
	}

	@Override
	public void showProgressBar()
	{
		progressBarContainer.setVisibility(View.VISIBLE);
	}

	@Override
	public void hideProgressBar()
	{
		progressBarContainer.setVisibility(View.GONE);
	}

	@Override
	public void launchHomeScreen()
	{
		Intent intent = HomeActivity.getStartingIntent(this);
		// These flags clear the task, so the home screen becomes its root and Back cannot return
		// to sign-up. finish() also ends this activity.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	@Override
	public void displayErrorMessage(Error error)
	{
		// ErrorUtils turns the domain Error into text, which a dialog tagged
		// "SimpleDialogFragment" shows.
		SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getApplicationContext(), error)).show(getSupportFragmentManager(), "SimpleDialogFragment");
	}

	@Override
	public void launchProfileEditionScreen()
	{
		// The result arrives in onActivityResult under PROFILE_EDITION_REQUEST_CODE.
		startActivityForResult(ProfileEditionActivity.getLoginStartingIntent(getApplicationContext()), PROFILE_EDITION_REQUEST_CODE);
	}

	@Override
	public Activity getActivity()
	{
		return this;
	}

	@OnClick(R.id.subscribe_button)
	public void subscribeButtonClicked()
	{
		subscribe();
	}

	/**
	 * Validates the form fields and submits the subscription when they are all valid
	 */
	private void subscribe()
	{
		// Reset errors before validating the form again
		mEmailTxt.setError(null);
		mPasswordTxt.setError(null);
		mConfirmationTxt.setError(null);

		// All three checks run even after one fails, so every invalid field shows its error at the
		// same time. The cancel flag alone decides whether to submit.
		String emailValue = mEmailTxt.getText().toString();
		String passwordValue = mPasswordTxt.getText().toString();
		String confirmationValue = mConfirmationTxt.getText().toString();

		boolean cancel = false;

		// Verify that email conforms to a valid email format
		if(!EmailUtils.isValidEmail(emailValue))
		{
			mEmailTxt.setError(getString(R.string.login_email_invalid));
			cancel = true;
		}

		// Verification of password
		if(TextUtils.isEmpty(passwordValue) || passwordValue.length() < 6)
		{
			// The password needs at least 6 characters. For example, "abc12" (5 characters) is
			// rejected and "abc123" (6 characters) is accepted.
			mPasswordTxt.setError(getString(R.string.login_password_invalid));
			cancel = true;
		}

		// Verification of confirmation
		if(TextUtils.isEmpty(confirmationValue) || !confirmationValue.equals(passwordValue))
		{
			// The confirmation must match the password exactly, including case. For example,
			// "Secret1" against "secret1" is rejected.
			mConfirmationTxt.setError(getString(R.string.login_confirmation_error));
			cancel = true;
		}

		if(!cancel)
		{
			// Reached only when every check has passed. The presenter shows the progress bar and
			// starts the subscription.
			presenter.onSubscribe(emailValue, passwordValue);
		}
	}
}
