/*
 * Exercises sign-up. signUp() starts SubscribeActivity with the email and password as extras,
 * fills only the confirmation and clicks subscribe. On success the screen asks
 * ProfileEditionActivity for a result with request code 5002. The tests answer with receiveResult:
 * RESULT_OK must open home in a fresh task, while RESULT_CANCELED signs out and closes. A
 * mismatched confirmation fails locally, and an address the stub server already holds is refused
 * with a dialog.
 */
package com.zalneria.football.android.ui.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SubscribeActivityTest extends ScreenTestSupport {

    private SubscribeActivity subscribe;

    private void signUp(String email, String password, String confirmation) {
        // Email and password arrive as extras, the way an earlier screen hands them over, so the
        // test types only the confirmation.
        Intent intent = new Intent(application, SubscribeActivity.class);
        intent.putExtra(SubscribeActivity.EXTRA_EMAIL, email);
        intent.putExtra(SubscribeActivity.EXTRA_PASSWORD, password);
        subscribe = launch(SubscribeActivity.class, intent);
        subscribe.mConfirmationTxt.setText(confirmation);
        subscribe.findViewById(R.id.subscribe_button).performClick();
        idle();
    }

    /**
     * Waits until any activity has been started, then takes it as a for-result request and checks
     * that it is profile edition with code 5002. The caller needs the returned intent to send the
     * answer back.
     */
    private ShadowActivity.IntentForResult waitForEditionRequest() {
        waitUntil("profile edition", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        ShadowActivity.IntentForResult edition = shadowOf(subscribe).getNextStartedActivityForResult();
        assertEquals(ProfileEditionActivity.class.getName(), edition.intent.getComponent().getClassName());
        assertEquals(5002, edition.requestCode);
        return edition;
    }

    @Test
    public void signUpCompletesTheProfileThenOpensHome() {
        signUp("newcomer@example.com", "secret1", "secret1");

        ShadowActivity.IntentForResult edition = waitForEditionRequest();
        // The account exists and is signed in before the profile is completed, which is why
        // leaving edition must sign out again.
        assertTrue(UserUtils.userIsLogged());
        receiveResult(subscribe, edition.intent, Activity.RESULT_OK, null);

        Intent home = waitForStartedActivity(HomeActivity.class);
        // The flags must be exactly NEW_TASK | CLEAR_TASK, so home starts a task of its own with
        // sign-up cleared from the back stack.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, home.getFlags());
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void leftEditionSignsOutAndCloses() {
        signUp("newcomer@example.com", "secret1", "secret1");

        ShadowActivity.IntentForResult edition = waitForEditionRequest();
        receiveResult(subscribe, edition.intent, Activity.RESULT_CANCELED, null);

        assertFalse(UserUtils.userIsLogged());
        assertTrue(subscribe.isFinishing());
    }

    @Test
    public void confirmationMustMatch() {
        signUp("newcomer@example.com", "secret1", "secret2");

        assertEquals(subscribe.getString(R.string.login_confirmation_error), subscribe.mConfirmationTxt.getError().toString());
        // Only the confirmation is flagged, because the password itself passes its check.
        assertNull(subscribe.mPasswordTxt.getError());
        assertNull(shadowOf(application).getNextStartedActivity());
    }

    @Test
    public void knownEmailIsRefused() {
        // This address is the one the splash tests sign in with, so the stub server already has
        // it. The refusal must leave no session.
        signUp("alice@example.com", "secret1", "secret1");

        waitUntil("the refusal", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage(subscribe, "SimpleDialogFragment") != null;
            }
        });
        assertFalse(UserUtils.userIsLogged());
    }
}
