/*
 * Runs RetrofitDatasource against a StubServer started in this process, with the app's base URL
 * pointed at the port the server bound. Each answer is awaited as an event: the test subscribes to
 * three event types that all go into one list, and await steps the main looper and takes the first
 * event of the wanted type. tearDown drains the looper and invalidates the datasource singleton.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.events.GetNextVideosEvent;
import com.zalneria.football.android.data.datasources.events.LoginCompletedEvent;
import com.zalneria.football.android.data.datasources.events.SubscribeCompletedEvent;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.stubserver.StubServer;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-up, sign-in and the video feed, sent by the app's RetrofitDatasource to the stub server
 * running in this process (on a free port, so its seeded state is its own), come back as events.
 */
@RunWith(RobolectricTestRunner.class)
public class RetrofitDatasourceServerTest {

	private final List<Object> events = new ArrayList<>();

	@Subscribe
	public void onSubscribeCompleted(SubscribeCompletedEvent event) {
		events.add(event);
	}

	@Subscribe
	public void onLoginCompleted(LoginCompletedEvent event) {
		events.add(event);
	}

	@Subscribe
	public void onNextVideos(GetNextVideosEvent event) {
		events.add(event);
	}

	@After
	public void tearDown() {
		shadowOf(Looper.getMainLooper()).idle();
		RetrofitDatasource.invalidateInstance();
	}

	@Test
	public void signUpSignInAndFeedComeBackThroughEvents() throws InterruptedException {
		Context context = RuntimeEnvironment.getApplication();
		String appUrl = context.getString(R.string.ws_base_url);
		// Port 0 lets the system pick a free port; start returns the one bound.
		int port = StubServer.start(0);
		// Only the ':port/' part is swapped: with the base URL on port 8080 and the server on
		// 54321, ':8080/' becomes ':54321/'; a base URL without an explicit port stays unchanged.
		String url = appUrl.replace(":" + Uri.parse(appUrl).getPort() + "/", ":" + port + "/");
		RetrofitDatasource datasource = RetrofitDatasource.getInstance(context, url);
		datasource.register(this);

		// A new account must be created and its event must echo the email sent.
		datasource.subscribe(new UserSignSource("newcomer@example.com", "secret7"));
		SubscribeCompletedEvent subscribed = await(SubscribeCompletedEvent.class);
		assertTrue(subscribed.isSuccess());
		assertEquals("newcomer@example.com", subscribed.getUser().getEmail());

		// Signs in as a user already seeded in the server; a successful login carries a token.
		datasource.loginWithCredentials(new UserSignSource("alice@example.com", "password1"));
		LoginCompletedEvent login = await(LoginCompletedEvent.class);
		assertTrue(login.isSuccess());
		assertEquals("Alice10", login.getUser().getPseudo());
		assertNotNull(login.getUser().getToken());

		// Alice has already rated videos 2 and 4: the feed, newest first, leaves them out.
		datasource.getNextVideos(false);
		GetNextVideosEvent feed = await(GetNextVideosEvent.class);
		// The feed request uses the session from the login above.
		assertTrue(feed.isSuccess());
		List<Integer> ids = new ArrayList<>();
		for (Video video : feed.getVideoList()) {
			ids.add(video.getId());
		}
		assertEquals(Arrays.asList(6, 5, 3, 1), ids);
		assertEquals("CarlaFreestyle", feed.getVideoList().get(0).getAuthor().getPseudo());

		// Unregistered here, so later events have no subscriber.
		datasource.unregister(this);
	}

	/** Runs the main looper, where Retrofit delivers its callbacks, until an event of this type comes. */
	private <T> T await(Class<T> type) throws InterruptedException {
		// Up to 500 rounds, each with a 20 ms sleep, about 10 s of sleeping in all, as the failure
		// message says.
		for (int i = 0; i < 500; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			for (Object event : events) {
				if (type.isInstance(event)) {
					// The match is removed and returned at once, before the loop reads the list
					// again, so each event is returned only once.
					events.remove(event);
					return type.cast(event);
				}
			}
			Thread.sleep(20);
		}
		fail("No " + type.getSimpleName() + " within 10 s");
		// Not reached, because fail throws.
		return null;
	}
}
