/*
 * Shows a three-button alert dialog (rate, later, never) and hands each click to a presenter built
 * over the app-wide config datasource. The presenter answers through the IRatingView callbacks,
 * either dismissing the dialog or opening the app's store page. The presenter is attached in
 * onCreate and detached in onDestroy, so its callbacks reach this fragment only between those two
 * calls.
 */
package com.zalneria.football.android.ui.ratingDialog;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;

/**
 * "Rate the app" popup: rate opens the store page of the app, later asks again after a while,
 * never stops asking. Each choice is stored by the presenter.
 */
public class RatingDialogFragment extends DialogFragment implements IRatingView {

    private IRatingPresenter presenter;

    public static RatingDialogFragment newInstance() {
        return new RatingDialogFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built in onCreate, which DialogFragment runs before onCreateDialog, so the presenter
        // already exists when the click listeners are created. The datasource gets the application
        // context rather than the hosting activity.
        presenter = new RatingPresenter(AppConfigDatasource.getInstance(getContext().getApplicationContext()));
        presenter.attachView(this);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getContext())
                .setTitle(R.string.ratingPopup_title_text)
                .setMessage(R.string.ratingPopup_message_text)
                .setPositiveButton(R.string.ratingPopup_rate_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The buttons only forward the choice; storing it and any follow-up is up
                        // to the presenter.
                        presenter.onRateButtonClicked();
                    }
                })
                .setNeutralButton(R.string.ratingPopup_later_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onLaterButtonClicked();
                    }
                })
                .setNegativeButton(R.string.ratingPopup_never_text, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.onNeverButtonClicked();
                    }
                })
                .create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        presenter.detachView();
    }

    @Override
    public void dismissDialog() {
        // The state-loss variant does not throw IllegalStateException when the presenter calls
        // this after the fragment's state has been saved.
        dismissAllowingStateLoss();
    }

    @Override
    public void launchRateInStoreScreen() {
        // The package name fills the placeholder in both URI string resources, so the link always
        // points at this installed app.
        String packageName = getContext().getPackageName();
        try {
            // ActivityNotFoundException means no installed activity handles the store URI, so the
            // catch falls back to the web URI.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ratingPopup_store_uri, packageName))));
        } catch (ActivityNotFoundException e) {
            // No store application: the store's web page instead.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.ratingPopup_store_web_uri, packageName))));
        }
        // Runs after either launch, so the popup closes whichever URI was opened.
        dismissAllowingStateLoss();
    }
}
