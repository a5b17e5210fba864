/*
 * Hosts the login screen. It collects an email and password, checks them locally, and hands login
 * requests to a LoginPresenter that onCreate builds and attaches with this activity as the view.
 * The presenter calls back through the ILoginView methods to show progress, errors and the next
 * screen. A caller-supplied EXTRA_COMES_FROM code picks the description text and is kept across
 * recreation. Results from the profile-edition screen are resolved here, and every other activity
 * result goes to the presenter for the Facebook SDK. onActivityResult runs before the activity
 * resumes, so an incomplete-profile error reported there is held until onPostResume.
 */
package com.zalneria.football.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.SpannableStringBuilder;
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
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.SimpleDialogFragment;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;
import com.zalneria.football.android.ui.recover.RecoverActivity;
import com.zalneria.football.android.ui.subscribe.SubscribeActivity;
import com.zalneria.football.android.ui.webview.SimpleWebviewActivity;
import com.zalneria.football.android.utils.EmailUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyTypefaceSpan;
import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class LoginActivity extends BaseActivity implements ILoginView {

    /**
     * Key for both the intent extra and the saved state that hold one of the COMES_FROM_* codes; a
     * missing key reads as 0, which matches no code and falls back to the default description.
     */
    public static final String EXTRA_COMES_FROM = "com.zalneria.football.android.ui.login.EXTRA_COMES_FROM";
    public static final int COMES_FROM_OWN_PROFILE = 1;
    public static final int COMES_FROM_GIFT = 2;
    public static final int COMES_FROM_FAVORITE = 3;
    public static final int COMES_FROM_UPLOAD = 4;
    public static final int COMES_FROM_USER_PROFILE = 5;
    public static final int COMES_FROM_NO_MORE_VIDEO = 6;
    /**
     * Ties the profile-edition launch in launchProfileEditionScreen to its result in
     * onActivityResult; results with any other request code take the presenter branch.
     */
    private static final int PROFILE_EDITION_REQUEST_CODE = 5001;
    private static final String TAG = LoginActivity.class.getSimpleName();
    @BindView(R.id.login_config_button)
    TextView configButton;

    @BindView(R.id.login_cgu_link_textview)
    TextView cguButton;

    @BindView(R.id.login_email_txt)
    EditText emailTxt;

    @BindView(R.id.login_password_txt)
    EditText passwordTxt;

    @BindView(R.id.login_description)
    TextView descriptionLbl;

    @BindView(R.id.login_progressbar_container)
    ViewGroup progressBarContainer;

    private ILoginPresenter presenter;
    /**
     * Set when a profile-edition failure is reported through onActivityResult, and cleared in
     * onPostResume just before the dialog is shown.
     */
    private boolean shouldDisplayIncompleteProfileError = false;
    /**
     * Code from EXTRA_COMES_FROM that selects the description text; it is 0 when neither the
     * extras nor the saved state supplied one.
     */
    private int mExtraComesFrom;

    @SuppressWarnings("unused")
    public static Intent getStartingIntent(Context context) {
        return new Intent(context, LoginActivity.class);
    }

    /**
     * Starts login as the only activity of a fresh task with no animation; the existing task is
     * cleared, so back does not return to earlier screens.
     */
    public static Intent getStartingIntentAsNewNavigation(Context context) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getIntent().getExtras();
        // With no saved state, the launching intent's extras stand in, so the code is read from
        // the same key either way; after recreation the saved value wins over the intent.
        if (savedInstanceState == null) {
            savedInstanceState = args;
        }
        if (savedInstanceState != null) {
            mExtraComesFrom = savedInstanceState.getInt(EXTRA_COMES_FROM);
        }
        setContentView(R.layout.activity_login);
        // Binding must come before any use of the annotated view fields, starting with the
        // description label set next.
        ButterKnife.bind(this);

        manageLoginComesFromLabel();

        // The keyboard's Done action on the password field runs the same validation and login as
        // the email login button; returning false for other actions leaves them to the default
        // handling.
        passwordTxt.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    loginWithCredentials();
                    return true;
                }

                return false;
            }
        });

        configButton.setVisibility(View.GONE);

        hideProgressBar();
        initCguTextView();

        // attachView comes last, after the views are bound and the progress bar is hidden, because
        // it sends the page view and registers the presenter for the login events that update
        // these views.
        Context context = getApplicationContext();
        presenter = new LoginPresenter(DatasourceFactory.userDatasource(context), AppConfigDatasource.getInstance(context), AnalyticsFactory.analyticsManager(context));
        presenter.attachView(this);
    }

    /**
     * Maps mExtraComesFrom to a description string; unknown codes, including the default 0, get
     * the generic login description.
     */
    private void manageLoginComesFromLabel() {
        switch (mExtraComesFrom) {
            case COMES_FROM_OWN_PROFILE:
                descriptionLbl.setText(R.string.login_comes_from_own_profile);
                break;
            case COMES_FROM_GIFT:
                descriptionLbl.setText(R.string.login_comes_from_gift);
                break;
            case COMES_FROM_FAVORITE:
                descriptionLbl.setText(R.string.login_comes_from_favorite);
                break;
            case COMES_FROM_UPLOAD:
                descriptionLbl.setText(R.string.login_comes_from_upload);
                break;
            case COMES_FROM_USER_PROFILE:
                descriptionLbl.setText(R.string.login_comes_from_user_profile);
                break;
            case COMES_FROM_NO_MORE_VIDEO:
                descriptionLbl.setText(R.string.login_comes_from_no_more_video);
                break;
            default:
                descriptionLbl.setText(R.string.loginScreen_descriptionLabel_text);
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the code lets onCreate restore the same description after the activity is
        // recreated.
        outState.putInt(EXTRA_COMES_FROM, mExtraComesFrom);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK from profile edition finishes the login; any other result, a cancelled screen
        // included, makes the presenter log out and report an incomplete profile.
        if (requestCode == PROFILE_EDITION_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                presenter.onProfileEditionCompleted();
            } else {
                presenter.onProfileEditionFailed();
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            presenter.dispatchOnActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Shows the held incomplete-profile dialog once; the flag is cleared first so later
        // resumes do not show it again.
        if (shouldDisplayIncompleteProfileError) {
            shouldDisplayIncompleteProfileError = false;
            displayIncompleteProfileError();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching unregisters the presenter from login events, so no event reaches this view
        // after it is destroyed.
        presenter.detachView();
    }

    @OnClick(R.id.login_facebook_button)
    public void onLoginButtonClicked() {
        presenter.onLoginWithFacebookButtonClicked();
    }

    @Override
    public void showProgressBar() {
        progressBarContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProgressBar() {
        progressBarContainer.setVisibility(View.GONE);
    }

    @Override
    public void launchHomeScreen() {
        // Home replaces login: finish() takes this screen off the back stack.
        startActivity(HomeActivity.getStartingIntent(this));
        finish();
    }

    @Override
    public void displayErrorMessage(Error error) {
        // ErrorUtils turns the domain Error into text; each call shows a new dialog under the same
        // tag.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getApplicationContext(), error)).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void displayIncompleteProfileErrorFromActivityResult() {
        // Only records the request; onPostResume shows the dialog once the activity has resumed.
        shouldDisplayIncompleteProfileError = true;
    }

    @Override
    public void launchCguWebviewScreen() {
        startActivity(SimpleWebviewActivity.getStartingIntent(getApplicationContext(), getString(R.string.cguScreen_screenTitle_text), getString(R.string.cgu_url), AnalyticsPage.TERMS_AND_CONDITIONS));
    }

    @Override
    public void launchProfileEditionScreen() {
        // The outcome returns to onActivityResult under PROFILE_EDITION_REQUEST_CODE.
        startActivityForResult(ProfileEditionActivity.getLoginStartingIntent(getApplicationContext()), PROFILE_EDITION_REQUEST_CODE);
    }

    @OnClick(R.id.login_config_button)
    public void onConfigButtonClicked() {
    }

    @OnClick(R.id.login_cgu_link_textview)
    public void onCguButtonClicked() {
        presenter.onCguButtonClicked();
    }

    @OnClick(R.id.login_email_button)
    public void onLoginCredentialButtonClicked() {
        loginWithCredentials();
    }

    @OnClick(R.id.subscribe_email_button)
    public void onSubscribeEmailButtonClicked() {
        // Forwards the current field text, unvalidated and possibly empty, as extras under the
        // subscription screen's keys.
        Intent intent = new Intent(this, SubscribeActivity.class);
        intent.putExtra("com.zalneria.football.android.ui.subscribe.EXTRA_EMAIL", emailTxt.getText().toString());
        intent.putExtra("com.zalneria.football.android.ui.subscribe.EXTRA_PASSWORD", passwordTxt.getText().toString());
        startActivity(intent);
    }

    @OnClick(R.id.password_forget_button)
    public void onForgetPasswordButtonClicked() {
        startActivity(new Intent(LoginActivity.this, RecoverActivity.class));
    }

    private void loginWithCredentials() {
        // Clears old errors, then checks both fields so each invalid one shows its own error at
        // once; the presenter is called only when both pass. For example, a valid email with the
        // 5-character password "abc12" marks only the password field.
        emailTxt.setError(null);
        passwordTxt.setError(null);

        boolean hasError = false;

        String email = emailTxt.getText().toString();
        String password = passwordTxt.getText().toString();

        if (!EmailUtils.isValidEmail(email)) {
            emailTxt.setError(getString(R.string.login_email_invalid));
            hasError = true;
        }
        // Passwords shorter than 6 characters, the empty one included, are rejected before any
        // request is sent.
        if (TextUtils.isEmpty(password) || password.length() < 6) {
            passwordTxt.setError(getString(R.string.login_password_invalid));
            hasError = true;
        }

        if (!hasError) {
            presenter.onLoginWithCredentialButtonClicked(email, password);
        }
    }

    /**
     * Builds the CGU disclaimer by inserting the CGU word into its template, then bolds that word
     * by finding where it landed in the formatted text. If the word starts at index 20 and has 3
     * characters, the bold span covers 20 to 23.
     */
    private void initCguTextView() {
        String cguWord = getString(R.string.loginScreen_cgu_word);
        String cguLabel = getString(R.string.loginScreen_cgu_disclaimer_text, cguWord);

        SpannableStringBuilder cguBuilder = new SpannableStringBuilder(cguLabel);
        Typeface boldTypeface = TypefaceUtils.load(getAssets(), getString(R.string.OpenSansBoldPath));

        int boldCguStartIndex = cguLabel.indexOf(cguWord);
        cguBuilder.setSpan(new CalligraphyTypefaceSpan(boldTypeface), boldCguStartIndex, boldCguStartIndex + cguWord.length(), 0);

        cguButton.setText(cguBuilder);
    }

    private void displayIncompleteProfileError() {
        SimpleDialogFragment.newInstance(getString(R.string.loginScreen_incompleteProfileError_text)).show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
