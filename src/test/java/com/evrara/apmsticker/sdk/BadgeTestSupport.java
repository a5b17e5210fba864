/*
 * Sets up each badge test with a StubServer on port 8089, a freshly built SDK and wrapper, and a
 * host activity showing the badge, then offers helpers that drive the badge UI and step
 * Robolectric's main looper. setUpHost clears the static singletons by reflection before it
 * creates the datasource. It waits until the SDK stops loading, then builds the host, asks for the
 * badge and waits until the view is visible and the manager holds a current badge. tapBadge, click
 * and answerDialog each end by idling the looper, so posted work and server answers land before
 * the test asserts.
 */
package com.evrara.apmsticker.sdk;

import android.app.AlertDialog;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmsticker.R;
import com.evrara.apmsticker.fragment.APMContainerFragment;
import com.evrara.apmsticker.fragment.APMFragment;
import com.evrara.apmsticker.views.apm.APMBadge;
import com.zalneria.football.android.data.datasources.appsmiles.AppSmilesDatasource;
import com.zalneria.football.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the badge's tests: the stand-in server, the SDK set up by the app's own wrapper
 * (AppSmilesDatasource: credentials, the app's badge theme, its actions), and a host screen that
 * shows the badge.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BadgeTestSupport {

    protected Application application;
    protected AppSmilesDatasource datasource;
    /**
     * host and controller stay null until setUpHost builds the activity; badge() returns null
     * while host is null.
     */
    protected BadgeHostActivity host;
    protected ActivityController<BadgeHostActivity> controller;

    @Before
    public void setUpHost() throws Exception {
        // Stops any server an earlier test left running before the fixed port is bound again.
        StubServer.stop();
        StubServer.start(8089);
        application = RuntimeEnvironment.getApplication();
        // the SDK and the app's wrapper live in statics that outlast a test's application
        Field services = SdkSettings.class.getDeclaredField("instance");
        services.setAccessible(true);
        // set(null, null) works on a static field and drops the instance held over from an earlier
        // test.
        services.set(null, null);
        // The badge manager's own statics are cleared alongside, so no badge or manager from a
        // previous application survives.
        BadgeManager.sticker = null;
        BadgeManager.badgeManager = null;
        Field wrapper = AppSmilesDatasource.class.getDeclaredField("instance");
        wrapper.setAccessible(true);
        wrapper.set(null, null);

        // Created only after all the statics are cleared, so the wrapper starts from them empty.
        datasource = AppSmilesDatasource.getInstance(application);
        // Loading answers come from StubServer and are delivered through the main looper, which
        // waitUntil keeps stepping.
        waitUntil("the programme", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !SdkSettings.getInstance().sdkIsLoading();
            }
        });

        // setup() drives the activity through create, start and resume before the badge is
        // requested.
        controller = Robolectric.buildActivity(BadgeHostActivity.class).setup();
        host = controller.get();
        APMStickerPublic.sharedInstance(application).showBadge();
        waitUntil("the badge", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // All three must hold: the view found in the host, the view visible, and a current
                // badge in the manager.
                return badge() != null && badge().getVisibility() == View.VISIBLE && BadgeManager.sharedInstancePrivate().m_currentBadge != null;
            }
        });
    }

    @After
    public void tearDownHost() {
        // controller is still null when setUpHost failed before building the activity.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        // idle(0) runs the tasks already due, such as those posted during destroy, without moving
        // the clock.
        idle(0);
    }

    protected APMBadge badge() {
        // The badge is reached through its background view's parent, so a badge not yet inflated
        // gives null instead of throwing.
        View background = host == null ? null : host.findViewById(R.id.APMViewBackground);
        return background == null ? null : (APMBadge) background.getParent();
    }

    /** The badge's update on show, once its display settles (a new one is highlighted for 5 s). */
    protected static int badgeType() {
        // Relies on setUpHost having waited for m_currentBadge to be set; before that this throws.
        return BadgeManager.sharedInstancePrivate().m_currentBadge.getBadge();
    }

    protected String badgeBalance() {
        TextView balance = (TextView) badge().findViewById(R.id.APMTextViewBalance);
        // A hidden balance reads as the empty string, so tests can compare it without checking
        // visibility.
        return balance.getVisibility() == View.VISIBLE ? balance.getText().toString() : "";
    }

    /**
     * A finger's tap on the badge; the popup, when the tap opens it, is waited for.
     */
    protected void tapBadge() {
        APMBadge badge = badge();
        // Down and up share one down time, and the up is stamped 50 ms later, at the centre of the
        // view.
        long now = SystemClock.uptimeMillis();
        float x = badge.getWidth() / 2f, y = badge.getHeight() / 2f;
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        badge.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Advances the looper clock by one second so delayed work posted by the tap has run before
        // the test looks.
        idle(1000);
    }

    /** The screen the popup shows, once it is there. */
    protected <T extends APMFragment> T screen(final Class<T> type) {
        // The screen must be current, resumed and have its view, since the helpers below look up
        // ids in that view.
        waitUntil(type.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                APMFragment current = currentScreen();
                return type.isInstance(current) && current.isResumed() && current.getView() != null;
            }
        });
        // After 500 ms more of looper time the current screen is read again; the cast throws if
        // another screen took its place meanwhile.
        idle(500);
        return type.cast(currentScreen());
    }

    protected APMFragment currentScreen() {
        // Null until the popup has added its container under this tag.
        Fragment container = host.getSupportFragmentManager().findFragmentByTag("APMContainerFragment");
        return container == null ? null : ((APMContainerFragment) container).getCurrentFragment();
    }

    protected static boolean popupOpen() {
        // Open means only that the manager still holds a dialog reference.
        return BadgeManager.sharedInstancePrivate().m_dialog != null;
    }

    protected void click(APMFragment screen, int id) {
        View view = screen.getView().findViewById(id);
        // Fails with the id in the message instead of a NullPointerException on the click.
        assertNotNull("view " + id, view);
        view.performClick();
        idle(100);
    }

    /**
     * Unlike click, runs no looper time after setting the text.
     */
    protected void type(APMFragment screen, int id, String text) {
        ((TextView) screen.getView().findViewById(id)).setText(text);
    }

    protected static String text(APMFragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    /** The message of the dialog on show, or null. */
    protected static String dialogMessage() {
        // The latest dialog may already be dismissed, so only a showing one yields its message.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? shadowOf(dialog).getMessage().toString() : null;
    }

    protected static void answerDialog(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // button takes the AlertDialog button constants, such as DialogInterface.BUTTON_POSITIVE.
        dialog.getButton(button).performClick();
        idle(100);
    }

    /** Runs the main looper with the clock moved on. */
    protected static void idle(long millis) {
        // idleFor moves the looper's clock forward by millis and runs every task due by then; 0
        // runs only those already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Runs the main looper until the condition holds: the server's answers come back on it.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        // A wall-clock limit of 15 s, separate from the looper clock that idle advances.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("Timed out waiting for " + what);
                }
                // The real sleep gives server threads time to answer; idle(50) then runs their
                // callbacks and moves the clock 50 ms per round.
                Thread.sleep(20);
                idle(50);
            }
        } catch (RuntimeException | AssertionError e) {
            // fail's AssertionError and runtime errors pass through unchanged; only checked
            // exceptions from call() are wrapped.
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
