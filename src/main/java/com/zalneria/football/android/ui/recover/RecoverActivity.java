/*
 * Shows the password recovery form. The user types an email and submits it with either the recover
 * button or the keyboard's done action, and both run the same local validation. A valid address
 * goes to RecoverPresenter, which calls back into this activity to toggle the progress overlay and
 * to show an error dialog or a success dialog. The presenter is created and attached in onCreate
 * and detached in onDestroy.
 */
package com.zalneria.football.android.ui.recover;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.zalneria.football.android.utils.EmailUtils;

public class RecoverActivity extends BaseActivity implements IRecoverView
{
    //region UI declarations
    @BindView(R.id.recover_progressbar_container)
    ViewGroup progressBarContainer;

    @BindView(R.id.recover_email_txt)
    EditText mEmailTxt;
    //endregion

    private IRecoverPresenter presenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recover);
        // Binding must happen right after setContentView, because the listener set below
        // dereferences mEmailTxt and would otherwise hit a null field.
        ButterKnife.bind(this);

        final Context context = getApplicationContext();
        // The application context is passed so the data sources and analytics manager do not hold
        // on to this activity.
        presenter = new RecoverPresenter(DatasourceFactory.userDatasource(context), AppConfigDatasource.getInstance(context), AnalyticsFactory.analyticsManager(context));
        // attachView also registers the presenter for completion events, so it must run before any
        // recovery can be requested.
        presenter.attachView(this);

        mEmailTxt.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
            {
                // The done action runs the same recover() path as the button, so validation and
                // the presenter call stay in one place.
                if (actionId == EditorInfo.IME_ACTION_DONE)
                {
                    recover();
                    return true;
                }
                // Returning false for any other action leaves it to the default editor handling.
                return false;
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        // Detaching unregisters the presenter from the data source, so a late completion event is
        // no longer routed to this destroyed activity.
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
    public void displayErrorMessage(Error error)
    {
        // The presenter's Error is turned into display text by ErrorUtils; the dialog only shows
        // that text and does not close the screen.
        SimpleDialogFragment.newInstance(ErrorUtils.getErrorMessage(getApplicationContext(), error))
                .show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public void emailRecovered()
    {
        SimpleDialogFragment dialog = SimpleDialogFragment.newInstance(getString(R.string.login_recover_success));
        // Closing the success dialog, by any means, finishes the activity and returns the user to
        // the previous screen.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener()
        {
            @Override
            public void onDismiss(DialogInterface dialog)
            {
                finish();
            }
        });
        dialog.show(getSupportFragmentManager(), "SimpleDialogFragment");
    }

    @Override
    public Activity getActivity()
    {
        return this;
    }

    @OnClick(R.id.recover_button)
    public void recoverButtonClicked()
    {
        recover();
    }

    private void recover()
    {
        // Reset errors.
        mEmailTxt.setError(null);

        // Store values at the time of the recover attempt.
        String email = mEmailTxt.getText().toString();

        // The flag starts false and is set only by a failed check, so further checks can be added
        // without changing the final branch.
        boolean cancel = false;

        // Check for a valid email address.
        if (!EmailUtils.isValidEmail(email))
        {
            // An invalid email shows an inline error on the field and no request is sent; the
            // error set to null above clears it on the next attempt.
            mEmailTxt.setError(getString(R.string.login_email_invalid));
            cancel = true;
        }

        // There was an error; don't attempt recover.
        if (!cancel)
        {
            // Only reached for an address that EmailUtils accepted; the presenter then shows the
            // progress bar and starts the request.
            presenter.onPasswordRecovering(email);
        }
    }
}
