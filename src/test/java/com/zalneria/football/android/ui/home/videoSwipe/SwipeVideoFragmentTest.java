/*
 * Robolectric tests for the home screen's swipe feed, checked against the stub server. startHome
 * builds the HomeActivity. Each test waits for the SwipeFlingAdapterView to have a selected card,
 * then swipes, taps or presses the tutorial button. It then checks the server state read directly:
 * feed gives the videos still offered, FAVORITES gives the loved ones. A right swipe (swipe with
 * true) must love and like the video. A left swipe must only take it out of the feed.
 * swipeEveryCard repeats swipes until a supplied done check holds. dialog fetches a dialog
 * fragment by its tag after running pending main-looper work.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.HomeTestSupport;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import static com.zalneria.football.android.ui.home.HomeTestSupport.getJson;
import static com.zalneria.football.android.ui.home.HomeTestSupport.swipe;
import static com.zalneria.football.android.ui.home.HomeTestSupport.videoIds;
import static com.zalneria.football.android.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The swipe feed of the home screen, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeVideoFragmentTest {

    /**
     * User 1's favourites, up to 100 at once, read directly from the server by several tests.
     */
    private static final String FAVORITES = "users/1/videos/favorites?offset=0&count=100";

    /**
     * Runs tasks still queued on the main looper so none is left pending when the test ends.
     */
    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void lovingTheTopCardLikesItOnTheServer() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        // The first id of the server's feed is expected to be the card shown on top.
        int topVideoId = feed(token).get(0);
        int likeCount = HomeTestSupport.likeCount(topVideoId);
        // The precondition that the top video is not yet loved makes the later contains check
        // meaningful.
        assertFalse(videoIds(getJson(FAVORITES, token)).contains(topVideoId));

        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        waitFor(() -> flingView.getSelectedView() != null);
        // The card is kept so the test can check that a different card replaces it after the
        // swipe.
        View lovedCard = flingView.getSelectedView();
        swipe(flingView, true);

        waitFor(() -> videoIds(getJson(FAVORITES, token)).contains(topVideoId));
        // The like count must rise by exactly one, for example from 3 to 4.
        assertEquals(likeCount + 1, HomeTestSupport.likeCount(topVideoId));
        assertTrue(flingView.getSelectedView() != lovedCard);
        // The first love of the install shows its dialog once.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment"));
    }

    @Test
    public void swipingLeftRatesTheVideoWithoutLovingIt() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        int topVideoId = feed(token).get(0);
        Set<Integer> favoritesBefore = videoIds(getJson(FAVORITES, token));

        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        waitFor(() -> flingView.getSelectedView() != null);
        swipe(flingView, false);

        // After a left swipe, the server stops offering the video, so it was rated.
        waitFor(() -> !feed(token).contains(topVideoId));
        // Set equality ignores order, so only membership has to be unchanged.
        assertEquals(favoritesBefore, videoIds(getJson(FAVORITES, token)));
        // Unlike a love, a left swipe shows no dialog.
        assertEquals(null, activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment"));
    }

    @Test
    public void signedInUserWhoSwipesEveryCardSeesNoMoreVideos() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        View noVideoText = activity.findViewById(R.id.swipe_video_no_video_textview);
        // For a signed-in user the end is shown by the no-video text becoming visible.
        swipeEveryCard(flingView, () -> noVideoText.getVisibility() == View.VISIBLE);

        // The server's feed for the user must also be empty.
        assertTrue(feed(MainUser.getCurrentUser().getToken()).isEmpty());
    }

    @Test
    public void guestWhoSwipesEveryCardIsSentToLogin() throws Exception {
        HomeTestSupport.startApp();
        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        // For a guest the end is an activity start. peekNextStartedActivity leaves the intent
        // queued, so it can still be read below.
        swipeEveryCard(flingView, () -> shadowOf(activity).peekNextStartedActivity() != null);

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // A default of -1 makes a missing extra fail the comparison.
        assertEquals(LoginActivity.COMES_FROM_NO_MORE_VIDEO, next.getIntExtra(LoginActivity.EXTRA_COMES_FROM, -1));
    }

    @Test
    public void tutorialHoldsTheFeedUntilItsButtonIsPressed() {
        // With startApp(false), the test expects the tutorial to be visible and no card selected.
        HomeTestSupport.startApp(false);
        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        View tutorial = activity.findViewById(R.id.home_tutoriel_container);
        assertEquals(View.VISIBLE, tutorial.getVisibility());
        assertEquals(null, flingView.getSelectedView());

        activity.findViewById(R.id.home_tutoriel_ok_button).performClick();
        waitFor(() -> flingView.getSelectedView() != null);
        // Pressing the button both loads a card and hides the tutorial.
        assertEquals(View.GONE, tutorial.getVisibility());
    }

    @Test
    public void reportingFromTheOverflowTakesTheVideoOutOfTheFeed() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        int topVideoId = feed(token).get(0);
        HomeActivity activity = startHome();
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        waitFor(() -> flingView.getSelectedView() != null);
        View reportedCard = flingView.getSelectedView();

        reportedCard.findViewById(R.id.item_swipe_card_overflow_button).performClick();
        ListView choices = ((AlertDialog) dialog(activity, "VideoOverflowDialogFragment").getDialog()).getListView();
        // Item 0 of the overflow list is expected to be the report choice, which leads to the
        // confirm dialog.
        choices.performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) dialog(activity, ConfirmReportVideoDialogFragment.TAG).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The video must leave the server's feed, and the reported card must then leave the
        // screen.
        waitFor(() -> !feed(token).contains(topVideoId));
        waitFor(() -> flingView.getSelectedView() != reportedCard);
    }

    @Test
    public void failedFeedLoadShowsTheError() {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        // The server is stopped after sign-in, so only the feed load fails.
        StubServer.stop();
        HomeActivity activity = startHome();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment") != null);
        SwipeFlingAdapterView flingView = (SwipeFlingAdapterView) activity.findViewById(R.id.swipe_video_fling_view);
        // No card is shown when the feed fails to load.
        assertEquals(null, flingView.getSelectedView());
    }

    private static HomeActivity startHome() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static DialogFragment dialog(HomeActivity activity, String tag) {
        // Dialog fragments are added through queued main-looper work, so it is run before the
        // lookup.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag(tag);
        // The tag is used as the failure message, so a missing dialog is named in the report.
        assertNotNull(tag, fragment);
        return (DialogFragment) fragment;
    }

    /** Swipes each card that comes (a page may still be on its way when the cards run out) until done. */
    private static void swipeEveryCard(SwipeFlingAdapterView flingView, Callable<Boolean> done) throws Exception {
        // At most 50 cards are swiped.
        for (int i = 0; i < 50; i++) {
            // The wait ends either on a new card or when done already holds, since a page may
            // still be loading when the cards run out.
            waitFor(() -> flingView.getSelectedView() != null || done.call());
            // This is checked again because the wait may have ended because done holds and not
            // because a card arrived.
            if (done.call()) {
                return;
            }
            View card = flingView.getSelectedView();
            // Swipes alternate: i=0 swipes right (love) and i=1 swipes left, so both kinds are
            // used.
            swipe(flingView, i % 2 == 0);
            // The wait must see the swiped card replaced before the next pass reads the selected
            // view.
            waitFor(() -> flingView.getSelectedView() != card);
        }
    }

    /** Ids of the videos the server still offers this user, in the feed's order. */
    private static List<Integer> feed(String token) throws Exception {
        List<Integer> ids = new ArrayList<>();
        // The server's videos endpoint is read with the user's token, and each element's id is
        // kept in order.
        for (com.google.gson.JsonElement video : getJson("videos", token).getAsJsonArray("videos")) {
            ids.add(video.getAsJsonObject().get("id").getAsInt());
        }
        return ids;
    }
}
