/*
 * Robolectric tests for the sign-in screen, built on ScreenTestSupport's launch, idle, waitUntil,
 * dialogMessage, waitForStartedActivity and receiveResult helpers. Most tests go through
 * signInWith, which launches LoginActivity, fills both fields, clicks email sign-in and idles.
 * They then check field errors, the message dialog, the login state from UserUtils, or the
 * activity requested next. The two incomplete-profile tests also answer the profile edition
 * request with OK or cancel.
 */
package com.zalneria.football.android.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;
import com.zalneria.football.android.ui.recover.RecoverActivity;
import com.zalneria.football.android.ui.subscribe.SubscribeActivity;
import com.zalneria.football.android.ui.webview.SimpleWebviewActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginActivityTest extends ScreenTestSupport {

    /**
     * Each test sets this through launch before using it.
     */
    private LoginActivity login;

    private void signInWith(String email, String password) {
        login = launch(LoginActivity.class);
        login.emailTxt.setText(email);
        login.passwordTxt.setText(password);
        login.findViewById(R.id.login_email_button).performClick();
        // The click's queued work runs here, so field errors are already visible when signInWith
        // returns.
        idle();
    }

    private void waitForDialog() {
        waitUntil("a message dialog", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The check passes once the message dialog has a text.
                return dialogMessage(login, "SimpleDialogFragment") != null;
            }
        });
    }

    @Test
    public void signInOpensHome() {
        signInWith("alice@example.com", "password1");

        // A successful sign-in starts HomeActivity, finishes the login screen and leaves the user
        // logged in.
        waitForStartedActivity(HomeActivity.class);
        assertTrue(login.isFinishing());
        assertTrue(UserUtils.userIsLogged());
    }

    @Test
    public void badEmailShowsItsMessage() {
        // Without an "@" only the email error is set, and the progress container stays hidden.
        signInWith("alice.example.com", "password1");

        assertEquals(login.getString(R.string.login_email_invalid), login.emailTxt.getError().toString());
        assertNull(login.passwordTxt.getError());
        assertEquals(View.GONE, login.progressBarContainer.getVisibility());
    }

    @Test
    public void shortPasswordShowsItsMessage() {
        // "pass1" (5 characters) is rejected by the password check, while "password1" (9
        // characters) is accepted elsewhere.
        signInWith("alice@example.com", "pass1");

        assertEquals(login.getString(R.string.login_password_invalid), login.passwordTxt.getError().toString());
        assertNull(login.emailTxt.getError());
    }

    @Test
    public void wrongPasswordShowsTheServiceMessage() {
        // The format is valid but the password is wrong, so the server's answer produces the
        // message dialog.
        signInWith("alice@example.com", "password2");

        waitForDialog();
        assertFalse(dialogMessage(login, "SimpleDialogFragment").isEmpty());
        assertEquals(View.GONE, login.progressBarContainer.getVisibility());
        assertFalse(UserUtils.userIsLogged());
        // No activity is started at the application level after a refused sign-in.
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void facebookSignInHandsOverToTheFacebookScreen() {
        login = launch(LoginActivity.class);

        login.findViewById(R.id.login_facebook_button).performClick();
        idle();

        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        assertNotNull(started);
        // The request must target a class in the com.facebook. package, started for a result.
        assertTrue(started.intent.getComponent().getClassName().startsWith("com.facebook."));
    }

    @Test
    public void incompleteProfileGoesToEditionThenHome() {
        // This account leads to a profile edition request instead of home.
        signInWith("dan@example.com", "password5");

        ShadowActivity.IntentForResult edition = waitForEditionRequest();
        // Returning RESULT_OK from edition lets the flow continue to HomeActivity.
        receiveResult(login, edition.intent, Activity.RESULT_OK, null);

        waitForStartedActivity(HomeActivity.class);
    }

    @Test
    public void leftEditionSignsOutAndTellsWhy() {
        signInWith("dan@example.com", "password5");

        ShadowActivity.IntentForResult edition = waitForEditionRequest();
        // A cancelled edition signs the user out. Both the state and the dialog text are checked
        // right after the result, without waiting.
        receiveResult(login, edition.intent, Activity.RESULT_CANCELED, null);

        assertFalse(UserUtils.userIsLogged());
        assertEquals(login.getString(R.string.loginScreen_incompleteProfileError_text), dialogMessage(login, "SimpleDialogFragment"));
    }

    @Test
    public void comesFromExtraPicksTheDescription() {
        Intent intent = new Intent(application, LoginActivity.class);
        // The extra COMES_FROM_UPLOAD selects the upload description text.
        intent.putExtra(LoginActivity.EXTRA_COMES_FROM, LoginActivity.COMES_FROM_UPLOAD);
        login = launch(LoginActivity.class, intent);

        assertEquals(login.getString(R.string.login_comes_from_upload), login.descriptionLbl.getText().toString());
    }

    @Test
    public void linksOpenSignUpRecoveryAndTerms() {
        login = launch(LoginActivity.class);
        // The email typed here is carried into SubscribeActivity's EXTRA_EMAIL.
        login.emailTxt.setText("new@example.com");

        login.findViewById(R.id.subscribe_email_button).performClick();
        idle();
        Intent subscribe = waitForStartedActivity(SubscribeActivity.class);
        assertEquals("new@example.com", subscribe.getStringExtra(SubscribeActivity.EXTRA_EMAIL));

        login.findViewById(R.id.password_forget_button).performClick();
        idle();
        waitForStartedActivity(RecoverActivity.class);

        // Each link is checked in turn: click, idle, then wait for its activity.
        login.cguButton.performClick();
        idle();
        waitForStartedActivity(SimpleWebviewActivity.class);
    }

    private ShadowActivity.IntentForResult waitForEditionRequest() {
        waitUntil("profile edition", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The wait watches the application's queue of started activities without consuming
                // it.
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        ShadowActivity.IntentForResult edition = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(ProfileEditionActivity.class.getName(), edition.intent.getComponent().getClassName());
        // Profile edition must be requested with request code 5001.
        assertEquals(5001, edition.requestCode);
        return edition;
    }
}
