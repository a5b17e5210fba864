/*
 * Tests the app-rating popup. launchApp runs the splash screen up to HomeActivity a given number
 * of times, destroying each launch, and every pass counts as one app launch.
 * AppConfigDatasource.isRatingPopupNeeded reports when the launch count set by the service's
 * configuration is reached. Each of the three buttons is checked for its effect on later launches:
 * neutral asks again after five more, positive opens the store page and stops asking, negative
 * just stops asking. popupShown places the popup on a plain AppCompatActivity, so the button tests
 * do not depend on when home shows it.
 */
package com.zalneria.football.android.ui.ratingDialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;

import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.splashscreen.SplashscreenActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RatingDialogFragmentTest extends ScreenTestSupport {

    private static final String TAG = "RatingDialogFragment";

    /**
     * Each pass waits for the splash to start HomeActivity, which consumes that start from the
     * queue, then destroys the launch so activities do not pile up.
     */
    private void launchApp(int times) {
        for (int i = 0; i < times; i++) {
            launch(SplashscreenActivity.class);
            waitForStartedActivity(HomeActivity.class);
            destroyLaunched();
        }
    }

    /**
     * Null when no fragment carries the tag, as happens after a button has dismissed the popup.
     */
    private RatingDialogFragment popupOf(FragmentActivity activity) {
        return (RatingDialogFragment) activity.getSupportFragmentManager().findFragmentByTag(TAG);
    }

    private void click(FragmentActivity activity, int button) {
        ((AlertDialog) popupOf(activity).getDialog()).getButton(button).performClick();
        idle();
    }

    /**
     * The popup as HomeActivity shows it, once the launches the service's configuration asks for
     * (five) are reached.
     */
    private FragmentActivity popupShown() {
        signIn("alice@example.com", "password1");
        launchApp(5);
        assertTrue(AppConfigDatasource.getInstance(application).isRatingPopupNeeded());
        // Showing the popup by hand on a bare activity isolates the buttons' behaviour from home's
        // own decision to show it.
        AppCompatActivity host = launch(AppCompatActivity.class);
        RatingDialogFragment.newInstance().show(host.getSupportFragmentManager(), TAG);
        idle();
        return host;
    }

    @Test
    public void homeShowsThePopupAtTheConfiguredLaunch() {
        signIn("alice@example.com", "password1");
        launchApp(4);
        // Four launches are one short of the configured count, so home shows no popup; the fifth
        // launch brings it.
        assertNull(popupOf(launch(HomeActivity.class)));
        destroyLaunched();

        launchApp(1);
        assertNotNull(popupOf(launch(HomeActivity.class)));
    }

    @Test
    public void laterAsksAgainAfterAsManyLaunches() {
        FragmentActivity host = popupShown();

        click(host, DialogInterface.BUTTON_NEUTRAL);

        assertNull(popupOf(host));
        assertFalse(AppConfigDatasource.getInstance(application).isRatingPopupNeeded());
        launchApp(5);
        assertTrue(AppConfigDatasource.getInstance(application).isRatingPopupNeeded());
    }

    @Test
    public void rateOpensTheStorePageAndStopsAsking() {
        FragmentActivity host = popupShown();

        click(host, DialogInterface.BUTTON_POSITIVE);

        // The positive button's store intent uses a market URI built from the app's package name.
        Intent store = shadowOf(application).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=" + application.getPackageName(), store.getDataString());
        assertNull(popupOf(host));
        launchApp(5);
        assertFalse(AppConfigDatasource.getInstance(application).isRatingPopupNeeded());
    }

    @Test
    public void neverStopsAsking() {
        FragmentActivity host = popupShown();

        click(host, DialogInterface.BUTTON_NEGATIVE);

        assertNull(popupOf(host));
        // The negative button starts no activity at all.
        assertNull(shadowOf(application).getNextStartedActivity());
        launchApp(5);
        assertFalse(AppConfigDatasource.getInstance(application).isRatingPopupNeeded());
    }
}
