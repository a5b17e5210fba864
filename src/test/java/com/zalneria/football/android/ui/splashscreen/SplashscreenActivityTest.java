/*
 * Checks where the splash screen routes: to login with no session, to home after signIn, and to an
 * on-screen error with no next activity when the stub server is down. Each test launches
 * SplashscreenActivity through ScreenTestSupport and then waits, because the route is chosen
 * asynchronously.
 */
package com.zalneria.football.android.ui.splashscreen;

import android.view.View;

import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.stubserver.StubServer;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SplashscreenActivityTest extends ScreenTestSupport {

    @Test
    public void newUserGoesToLogin() {
        launch(SplashscreenActivity.class);

        waitForStartedActivity(LoginActivity.class);
    }

    @Test
    public void signedInUserGoesToHome() {
        // signIn must run before launch so that the splash finds a session when it starts.
        signIn("alice@example.com", "password1");

        launch(SplashscreenActivity.class);

        waitForStartedActivity(HomeActivity.class);
    }

    @Test
    public void configurationErrorShowsItsMessage() {
        // With the stub server stopped, the splash's request fails, which is the configuration
        // error this test expects.
        StubServer.stop();

        final SplashscreenActivity activity = launch(SplashscreenActivity.class);

        waitUntil("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.errorTextView.getVisibility() == View.VISIBLE;
            }
        });
        // The error text replaces the spinner, and no activity may be started after the failure.
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        assertFalse(activity.errorTextView.getText().toString().isEmpty());
        assertNull(shadowOf(application).getNextStartedActivity());
    }
}
