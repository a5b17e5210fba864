/*
 * Shared setup for screen tests that run the app against the in-process stub server. startApp
 * restarts the server, logs out, loads the configuration and waits for it. signIn logs a seed user
 * in through the same users datasource and waits until the app reports a logged user. waitFor is
 * the polling loop these steps rely on; it drives Robolectric's main looper so the app's callbacks
 * run on the test thread. getJson, videoIds and likeCount read the server directly, bypassing the
 * app, and swipe feeds a card view a drag gesture.
 */
package com.zalneria.football.android.ui.home;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.stubserver.StubServer;

import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the stub server from its seed, loads the configuration as the splash screen does, and
 * signs a seed user in (or out) through the app's own datasource.
 */
public final class HomeTestSupport {

    private HomeTestSupport() {
    }

    public static int serverPort() {
        // The port comes from the app's ws_base_url string, so the stub server listens where the
        // app sends its requests.
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.ws_base_url)).getPort();
    }

    /**
     * Fresh server state, configuration loaded, nobody signed in.
     */
    public static void startApp() {
        startApp(true);
    }

    public static void startApp(boolean tutorialSeen) {
        // Stopping first resets the server to its seed even when a previous test left it running.
        StubServer.stop();
        StubServer.start(serverPort());
        Application app = RuntimeEnvironment.getApplication();
        IUsersDatasource usersDatasource = DatasourceFactory.userDatasource(app);
        usersDatasource.logout();
        // Clearing the current config makes the wait below see the newly loaded configuration
        // rather than one left over from an earlier test.
        Config.setCurrentConfig(null);
        DatasourceFactory.userDatasource(app).getConfiguration();
        waitFor(() -> Config.getCurrentConfig() != null);
        if (tutorialSeen) {
            // startApp(false) skips this call and leaves the swipe-video tutorial flag as it was.
            AppConfigDatasource.getInstance(app).setSwipeVideoTutorielShown();
        }
    }

    public static void signIn(String email, String password) {
        DatasourceFactory.userDatasource(RuntimeEnvironment.getApplication())
                .loginWithCredentials(new UserSignSource(email, password));
        // Login completes asynchronously; the wait ends once UserUtils reports a logged user.
        waitFor(UserUtils::userIsLogged);
    }

    /**
     * Runs the main looper until the condition holds; fails after 10 s.
     */
    public static void waitFor(Callable<Boolean> condition) {
        // The deadline uses nanoTime, which wall-clock changes do not affect.
        long end = System.nanoTime() + 10_000_000_000L;
        try {
            while (true) {
                // The looper is idled before each check, so work already posted runs before the
                // condition is first tested.
                shadowOf(Looper.getMainLooper()).idle();
                if (Boolean.TRUE.equals(condition.call())) {
                    return;
                }
                // Fails once 10 s pass without the condition holding.
                assertTrue("condition not met in time", System.nanoTime() < end);
                Thread.sleep(20);
                // idleFor also advances the looper clock by 20 ms, so delayed messages come due
                // while the loop waits.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            }
        } catch (Exception e) {
            // Checked exceptions from the condition or the sleep are wrapped so callers need no
            // throws clause. The timeout's AssertionError is an Error, so it passes through
            // unwrapped.
            throw e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
        }
    }

    /**
     * GET on the stub web service, as JSON.
     */
    public static JsonObject getJson(String path, String token) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL("http://localhost:" + serverPort() + "/api/" + path).openConnection();
        // A null token sends the request without the auth header.
        if (token != null) {
            connection.setRequestProperty("X-AUTH-TOKEN", token);
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // read returns -1 at the end of the stream, which ends the loop.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // The body is decoded as UTF-8 and must be a JSON object, or getAsJsonObject throws.
            return new JsonParser().parse(out.toString("UTF-8")).getAsJsonObject();
        }
    }

    /**
     * Ids of the videos in a JSON answer {"videos": [...]}.
     */
    public static java.util.Set<Integer> videoIds(JsonObject answer) {
        java.util.Set<Integer> ids = new java.util.HashSet<>();
        // A HashSet drops duplicate ids and keeps no order, so callers compare sets.
        for (com.google.gson.JsonElement video : answer.getAsJsonArray("videos")) {
            ids.add(video.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }

    public static int likeCount(int videoId) throws Exception {
        // The video is read without a token, as a guest would read it.
        return getJson("videos/" + videoId, null).getAsJsonObject("video").get("like_count").getAsInt();
    }

    /**
     * Drags the top card of the stack past the side of the view, as a finger does.
     */
    public static void swipe(View flingView, boolean toTheRight) {
        // The drag starts at the view's centre and ends one full width to the side. For example,
        // on a 400-pixel-wide view a right swipe goes from x 200 to x 600.
        float y = flingView.getHeight() / 2f;
        float x0 = flingView.getWidth() / 2f;
        float x1 = toTheRight ? x0 + flingView.getWidth() : x0 - flingView.getWidth();
        long t = SystemClock.uptimeMillis();
        // All four events share the down time t, each one 10 ms after the last, with a midpoint
        // move so the view sees a continuous drag before the release.
        flingView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        flingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, y, 0));
        flingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x1, y, 0));
        flingView.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x1, y, 0));
    }
}
