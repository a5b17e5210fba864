package com.zalneria.football.android.ui.login;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.data.helpers.SharedPreferencesUtils;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the screen tests: a fresh stub web service for each test (the app's ws_base_url points at
 * port 8089), no signed-in user, and the activities a test starts destroyed after it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ScreenTestSupport {

    private static final String DIALOG_MESSAGE_KEY = "com.zalneria.football.android.ui.core.SimpleDialogFragment.message";

    protected Application application;
    private final List<ActivityController<?>> controllers = new ArrayList<>();

    @Before
    public void startServer() {
        StubServer.stop();
        StubServer.start(8089);
        application = RuntimeEnvironment.getApplication();
        forgetSignedInUser();
        loadConfiguration();
    }

    /**
     * The splash loads the service's configuration before any other screen; it is kept in a
     * static that outlasts a test.
     */
    private void loadConfiguration() {
        Config.setCurrentConfig(null);
        usersDatasource().getConfiguration();
        waitUntil("the configuration", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Config.getCurrentConfig() != null;
            }
        });
    }

    @After
    public void cleanUp() {
        idle();
        destroyLaunched();
        forgetSignedInUser();
    }

    /**
     * Destroys the activities launched so far, as leaving them would.
     */
    protected void destroyLaunched() {
        for (ActivityController<?> controller : controllers) {
            try {
                controller.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished and destroyed by the test
            }
        }
        controllers.clear();
        idle();
    }

    /**
     * The signed-in user lives in statics (current user, preferences file kept open by the app)
     * that outlast a test's application.
     */
    private void forgetSignedInUser() {
        MainUser.setCurrentUser(null);
        SharedPreferencesUtils.getSharedPreferences(application).edit().clear().commit();
        DatasourceFactory.invalidateDatasources();
    }

    protected <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    protected <T extends Activity> T launch(Class<T> activityClass) {
        return launch(activityClass, new Intent(application, activityClass));
    }

    /**
     * Hands a result to an activity that another screen covered, as the system does: the result
     * comes before the activity resumes.
     */
    protected void receiveResult(Activity activity, Intent requestIntent, int resultCode, Intent data) {
        for (ActivityController<?> controller : controllers) {
            if (controller.get() == activity) {
                controller.pause().stop().restart();
                shadowOf(activity).receiveResult(requestIntent, resultCode, data);
                controller.resume();
                idle();
                return;
            }
        }
        throw new IllegalArgumentException("not launched by this test");
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row at a position of a list, scrolled to and laid out. */
    protected View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idle();
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /**
     * Runs the main looper until the condition holds: web-service answers and background tasks
     * come back on it.
     */
    protected static void waitUntil(String what, Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                // Lets the clock move too, so posted frames (layout passes of the lists) run.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    fail("Timed out waiting for " + what);
                }
                Thread.sleep(20);
            }
        } catch (RuntimeException | AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    protected IUsersDatasource usersDatasource() {
        return DatasourceFactory.userDatasource(application);
    }

    /**
     * Signs in through the app's own datasource, as the login screen does.
     */
    protected MainUser signIn(String email, String password) {
        usersDatasource().loginWithCredentials(new UserSignSource(email, password));
        waitUntil("sign-in of " + email, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return UserUtils.userIsLogged();
            }
        });
        return MainUser.getCurrentUser();
    }

    /**
     * Waits for the app to start an activity and returns its intent, checking its class.
     */
    protected Intent waitForStartedActivity(final Class<? extends Activity> expected) {
        waitUntil("start of " + expected.getSimpleName(), new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(application).peekNextStartedActivity() != null;
            }
        });
        Intent intent = shadowOf(application).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    protected static String dialogMessage(FragmentActivity activity, String tag) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(tag);
        return dialog == null || dialog.getArguments() == null ? null : dialog.getArguments().getString(DIALOG_MESSAGE_KEY);
    }
}
