/*
 * Drives the password-recovery screen through ScreenTestSupport: each test launches
 * RecoverActivity, types into its email field and clicks the recover button. The first two tests
 * share recover(), which also waits for a message in the dialog tagged SimpleDialogFragment, so
 * their assertions read the server's reply. The third test stops at the field's inline error and
 * waits for no dialog.
 */
package com.zalneria.football.android.ui.recover;

import android.support.v4.app.DialogFragment;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.login.ScreenTestSupport;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

public class RecoverActivityTest extends ScreenTestSupport {

    private RecoverActivity recover;

    /**
     * Keeps the launched activity in the recover field so the tests can read its dialog
     * afterwards. The polled callable is true only once the dialog has a non-null message.
     */
    private void recover(String email) {
        recover = launch(RecoverActivity.class);
        recover.mEmailTxt.setText(email);
        recover.findViewById(R.id.recover_button).performClick();
        idle();
        waitUntil("the answer", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return dialogMessage(recover, "SimpleDialogFragment") != null;
            }
        });
    }

    @Test
    public void knownEmailIsToldAndTheScreenClosesAfter() {
        recover("bruno@example.com");

        assertEquals(recover.getString(R.string.login_recover_success), dialogMessage(recover, "SimpleDialogFragment"));
        assertFalse(recover.isFinishing());

        ((DialogFragment) recover.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment")).dismiss();
        // The dismissal is queued, and idle() runs it. The screen starts finishing only after its
        // dialog is gone, not when the success message appears.
        idle();
        assertTrue(recover.isFinishing());
    }

    @Test
    public void unknownEmailShowsTheServiceError() {
        recover("nobody@example.com");

        // Any message other than the success text passes, so the test does not pin the service's
        // exact wording.
        assertNotEquals(recover.getString(R.string.login_recover_success), dialogMessage(recover, "SimpleDialogFragment"));
        assertFalse(recover.isFinishing());
    }

    @Test
    public void invalidEmailIsNotSent() {
        recover = launch(RecoverActivity.class);
        // The address has no @ sign, so it is rejected on the device before any request, and no
        // dialog is awaited.
        recover.mEmailTxt.setText("bruno");
        recover.findViewById(R.id.recover_button).performClick();
        idle();

        assertEquals(recover.getString(R.string.login_email_invalid), recover.mEmailTxt.getError().toString());
    }
}
