/*
 * Checks how the Retrofit datasource turns web service answers into completion events and into the
 * text the app shows. A JDK HttpServer on a free loopback port returns whatever status and JSON
 * body the current test has set. Each test fills answerStatus and answerBody, calls one datasource
 * request, then polls with waitFor until a @Subscribe handler has stored the event the datasource
 * posts. setUp starts the server before building the datasource singleton with the server's port,
 * and clears the current user so each test starts signed out. tearDown unregisters this test and
 * invalidates the singleton so the next test can bind a new instance to its own server.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.events.GetConfigurationCompletedEvent;
import com.zalneria.football.android.data.datasources.events.LoginCompletedEvent;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.helpers.ErrorUtils;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Answers of the web service, from the HTTP response to what the app shows: a local HTTP server
 * plays the service.
 */
@RunWith(RobolectricTestRunner.class)
public class WebServiceAnswerTest {

    private HttpServer server;
    /**
     * Volatile because the server's handler thread reads these while the test thread writes them.
     * A test must set both before calling the datasource, since the handler calls getBytes on
     * answerBody.
     */
    private volatile int answerStatus;
    private volatile String answerBody;

    private Context context;
    private RetrofitDatasource datasource;
    /**
     * Set by the subscriber methods and polled by waitFor; each stays null until its matching
     * event arrives.
     */
    private LoginCompletedEvent loginEvent;
    private GetConfigurationCompletedEvent configurationEvent;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, which is read back when the base URL is built;
        // a backlog of 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // One handler on the root path answers every request with the current status and body, so
        // the exact path the datasource calls does not change the answer.
        server.createContext("/", exchange -> {
            byte[] body = answerBody.getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Content-Type", "application/json");
            // The length sent is the UTF-8 byte count, not the character count, so bodies with
            // non-ASCII text still get a correct content length.
            exchange.sendResponseHeaders(answerStatus, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();

        context = RuntimeEnvironment.getApplication();
        MainUser.setCurrentUser(null);
        // The base URL embeds the port chosen when the server was bound, so this call has to
        // follow server creation. tearDown's invalidateInstance drops this instance before the
        // next test picks another port.
        datasource = RetrofitDatasource.getInstance(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/api/");
        // Registers the test so its two @Subscribe methods receive the datasource's completion
        // events.
        datasource.register(this);
    }

    @After
    public void tearDown() {
        datasource.unregister(this);
        RetrofitDatasource.invalidateInstance();
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Subscribe
    public void onLoginCompleted(LoginCompletedEvent event) {
        loginEvent = event;
    }

    @Subscribe
    public void onConfigurationCompleted(GetConfigurationCompletedEvent event) {
        configurationEvent = event;
    }

    /**
     * Polls for up to 10 s and idles the Robolectric main looper each round so callbacks posted to
     * it run. The final assertTrue checks once more, so a condition met on the last round still
     * passes.
     */
    private void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer", condition.call());
    }

    @Test
    public void failedSignInShowsTheServiceMessage() throws Exception {
        answerStatus = 401;
        // The message arrives as an array; the test expects its single entry to be the text
        // ErrorUtils returns.
        answerBody = "{\"error\":{\"code\":401,\"message\":[\"Wrong email or password\"]}}";

        datasource.loginWithCredentials(new UserSignSource("player@example.org", "bad"));
        waitFor(() -> loginEvent != null);

        assertFalse(loginEvent.isSuccess());
        // The numeric JSON code 401 reaches the error object as the string "401".
        assertEquals("401", loginEvent.getError().getCode());
        assertEquals("Wrong email or password", ErrorUtils.getErrorMessage(context, loginEvent.getError()));
    }

    @Test
    public void failureWithoutMessageShowsTheGenericText() throws Exception {
        answerStatus = 500;
        // With an empty message array there is no text to show, so ErrorUtils falls back to the
        // generic error string.
        answerBody = "{\"error\":{\"code\":500,\"message\":[]}}";

        datasource.loginWithCredentials(new UserSignSource("player@example.org", "secret"));
        waitFor(() -> loginEvent != null);

        assertFalse(loginEvent.isSuccess());
        assertEquals(context.getString(R.string.common_genericError_text), ErrorUtils.getErrorMessage(context, loginEvent.getError()));
    }

    @Test
    public void configurationKeepsWidthAndHeightOfImageSizes() throws Exception {
        answerStatus = 200;
        // Each size arrives as one "WIDTHxHEIGHT" string. "640x360" must give width 640 and height
        // 360, and "300x200" must give 300 and 200, so swapped or merged parts fail the asserts.
        answerBody = "{\"config\":{\"thumbnail\":{\"compression_rate\":0.7,\"size\":\"640x360\"},"
                + "\"avatar\":{\"compression_rate\":0.9,\"size\":\"300x200\"},"
                + "\"video\":{\"max_duration\":60,\"max_size\":50}}}";

        datasource.getConfiguration();
        waitFor(() -> configurationEvent != null);

        assertTrue(configurationEvent.isSuccess());
        Config config = configurationEvent.config();
        assertNotNull(config);
        assertEquals(640, config.getConfigThumbnail().getImageWidth());
        assertEquals(360, config.getConfigThumbnail().getImageHeight());
        assertEquals(300, config.getConfigAvatar().getImageWidth());
        assertEquals(200, config.getConfigAvatar().getImageHeight());
    }
}
