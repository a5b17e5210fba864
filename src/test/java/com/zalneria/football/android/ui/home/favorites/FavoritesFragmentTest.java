/*
 * Robolectric tests that drive the home screen's favourites tab against the stub server. Each test
 * starts the app, signs in, then opens the tab, either through openFavorites or inline when the
 * load is expected to fail. Each remove click in the UI is checked twice: the server's JSON, read
 * directly with the signed-in user's token, must change, and the adapter must follow.
 * openFavorites returns only once the shared recycler view holds a non-empty
 * FavoriteVideosAdapter. Later steps in the first two tests rely on that.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.HomeTestSupport;
import com.zalneria.football.android.ui.home.TabBarButtons;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.stubserver.StubServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Set;

import static com.zalneria.football.android.ui.home.HomeTestSupport.getJson;
import static com.zalneria.football.android.ui.home.HomeTestSupport.videoIds;
import static com.zalneria.football.android.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The favourites tab: the grid of loved videos and the followed users, against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class FavoritesFragmentTest {

    @After
    public void tearDown() {
        // Runs whatever is still queued on the main looper after each test, so no task posted by
        // this test is left pending when it ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the favourites tab of the home screen for the signed-in user. */
    public static HomeActivity openFavorites() {
        // setup() takes the activity through its lifecycle up to resumed and visible, so the tab
        // bar below already exists.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabBarView homeTabs = (TabBarView) activity.findViewById(R.id.home_tabbarview);
        // The tab's id from TabBarButtons is used as the child index within the home tab bar.
        homeTabs.getChildAt(TabBarButtons.FAVORITES.getTabId()).performClick();
        waitFor(() -> {
            RecyclerView grid = (RecyclerView) activity.findViewById(R.id.favorites_content_recyclerview);
            // All four checks are needed: the adapter type, laid-out rows and a non-empty adapter.
            // Without laid-out rows, the getChildAt(0) calls in the tests could return null.
            return grid != null && grid.getAdapter() instanceof FavoriteVideosAdapter && grid.getChildCount() > 0
                    && ((FavoriteVideosAdapter) grid.getAdapter()).size() > 0;
        });
        return activity;
    }

    @Test
    public void lovedVideosAndFollowedUsersShowAndUnfollowReachesTheServer() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        HomeActivity activity = openFavorites();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.favorites_content_recyclerview);
        // The stub data gives user 1 exactly two loved videos when the tab opens.
        assertEquals(2, ((FavoriteVideosAdapter) list.getAdapter()).size());

        TabBarView favoritesTabs = (TabBarView) activity.findViewById(R.id.favorites_tabbarview);
        // Child 1 of the inner tab bar switches the same recycler view to followed users, so list
        // still refers to the right view.
        favoritesTabs.getChildAt(1).performClick();
        // Requiring the pseudo text view on row 0 makes sure the row read next is a user row and
        // not a video cell.
        waitFor(() -> list.getAdapter() instanceof FollowedUsersAdapter && list.getChildCount() > 0
                && ((FollowedUsersAdapter) list.getAdapter()).size() > 0
                && list.getChildAt(0).findViewById(R.id.item_favorite_users_pseudo_textview) != null);
        View row = list.getChildAt(0);
        assertEquals("BrunoStriker", ((TextView) row.findViewById(R.id.item_favorite_users_pseudo_textview)).getText().toString());

        row.findViewById(R.id.item_favorite_users_remove_button).performClick();
        // The token is read after signIn, so the direct server queries below run as the same user.
        String token = MainUser.getCurrentUser().getToken();
        // The server is queried directly until user 1 follows nobody. Reaching empty after one
        // removal means the stub data starts with a single followed user.
        waitFor(() -> getJson("users/1/followings?offset=0&count=50", token).getAsJsonArray("users").size() == 0);
        waitFor(() -> ((FollowedUsersAdapter) list.getAdapter()).size() == 0);
    }

    @Test
    public void removingAVideoFromTheGridTakesItOutOfFavoritesOnTheServer() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        Set<Integer> before = videoIds(getJson("users/1/videos/favorites?offset=0&count=50", token));
        HomeActivity activity = openFavorites();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.favorites_content_recyclerview);

        grid.getChildAt(0).findViewById(R.id.item_favorite_videos_remove_imageview).performClick();

        waitFor(() -> videoIds(getJson("users/1/videos/favorites?offset=0&count=50", token)).size() == before.size() - 1);
        // This is read once, without waiting, after the server count has dropped. With the two
        // starting videos, 2 becomes 1.
        assertEquals(before.size() - 1, ((FavoriteVideosAdapter) grid.getAdapter()).size());
    }

    @Test
    public void failedLoadShowsTheError() {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        // The server is stopped after sign-in succeeded, so only the favourites load fails.
        StubServer.stop();
        // The tab is opened inline because openFavorites would wait for a non-empty grid that
        // never comes.
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TabBarView homeTabs = (TabBarView) activity.findViewById(R.id.home_tabbarview);
        homeTabs.getChildAt(TabBarButtons.FAVORITES.getTabId()).performClick();

        waitFor(() -> {
            View error = activity.findViewById(R.id.favorites_content_error_textview);
            return error != null && error.getVisibility() == View.VISIBLE;
        });
        TextView error = (TextView) activity.findViewById(R.id.favorites_content_error_textview);
        assertFalse(error.getText().toString().isEmpty());
        // Besides the error text being non-empty, the grid must not be visible while the error
        // shows.
        assertTrue(activity.findViewById(R.id.favorites_content_recyclerview).getVisibility() != View.VISIBLE);
    }
}
