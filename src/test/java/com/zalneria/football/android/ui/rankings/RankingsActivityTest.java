/*
 * Checks the rankings screen against the stub service: the list for an area and period, switching
 * the period tab, paging, opening a profile from a row, and the error shown when the service is
 * down. waitForUsers polls until the adapter holds exactly the expected count and its last item
 * has view type 0. In scrolling mode it also feeds scroll events, so later pages are requested.
 * The paging test shrinks the static page size and restores it in finally, since the static
 * outlives the test.
 */
package com.zalneria.football.android.ui.rankings;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.stubserver.StubServer;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class RankingsActivityTest extends ScreenTestSupport {

    private RankingsActivity rankings;

    private RankingsAdapter shownAdapter() {
        return (RankingsAdapter) rankings.contentRecyclerView.getAdapter();
    }

    private void waitForUsers(final int count) {
        waitForUsers(count, false);
    }

    /** scrolling: the user keeps scrolling down meanwhile, as the next pages come in. */
    private void waitForUsers(final int count, final boolean scrolling) {
        waitUntil(count + " ranked users", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Each poll sends a small downward scroll, as a user would, so the list can ask
                // for its next page while its end is visible.
                if (scrolling) {
                    rankings.contentRecyclerView.onScrolled(0, 10);
                }
                RankingsAdapter adapter = shownAdapter();
                // The count and the last item's type 0 must hold together; a null adapter means
                // the list is not set up yet.
                return adapter != null && adapter.getItemCount() == count && adapter.getItemViewType(count - 1) == 0;
            }
        });
    }

    private View row(int position) {
        return row(rankings.contentRecyclerView, position);
    }

    private String pseudo(int position) {
        return ((TextView) row(position).findViewById(R.id.item_favorite_users_pseudo_textview)).getText().toString();
    }

    @Test
    public void eachPeriodShowsItsRankingAndARowOpensThatProfile() {
        signIn("alice@example.com", "password1");
        rankings = launch(RankingsActivity.class, RankingsActivity.getStartingIntent(application, UIRankingArea.GLOBAL, UIRankingPeriod.WEEKLY));

        waitForUsers(5);
        // The title is the rankings title formatted with the global area's name.
        assertEquals(rankings.getString(R.string.rankingsScreen_title_text, rankings.getString(R.string.common_ranking_area_global)),
                rankings.screenTitleTextView.getText().toString());
        assertEquals("BrunoStriker", pseudo(0));
        assertEquals("Alice10", pseudo(1));

        rankings.periodTabbarView.selectTab(UIRankingPeriod.ALL_TIME.getId());
        waitForUsers(5);
        assertEquals("ClubOfficial", pseudo(0));

        row(0).performClick();
        Intent profile = waitForStartedActivity(ProfileActivity.class);
        // The top all-time row is user 4, and its id travels in the thirduser extra.
        assertEquals(4, profile.getIntExtra("com.zalneria.football.android.ui.profile.thirduser", -1));

        // The signed-in user's own row closes the rankings instead.
        row(3).performClick();
        assertTrue(rankings.isFinishing());
    }

    @Test
    public void pagesFollowUntilAShortOne() {
        // Keeps the old value so the finally block can restore it even when an assertion fails.
        int pageSize = ApiDatasource.USERS_PAGE_SIZE;
        ApiDatasource.USERS_PAGE_SIZE = 2;
        try {
            signIn("alice@example.com", "password1");
            rankings = launch(RankingsActivity.class, RankingsActivity.getStartingIntent(application, UIRankingArea.GLOBAL, UIRankingPeriod.MONTHLY));

            // Pages of 2, 2 and 1: the list asks for the next page while its end is on screen.
            waitForUsers(5, true);
            assertEquals("CarlaFreestyle", pseudo(0));
            assertEquals("Dan", pseudo(4));

            // One more scroll after the short last page leaves the count at five, so no further
            // page was added.
            rankings.contentRecyclerView.onScrolled(0, 10);
            idle();
            assertEquals(5, shownAdapter().getItemCount());
            assertFalse(shownAdapter().isEmpty());
        } finally {
            ApiDatasource.USERS_PAGE_SIZE = pageSize;
        }
    }

    @Test
    public void failedLoadShowsTheError() {
        signIn("alice@example.com", "password1");
        // Stopping the stub after sign-in makes the rankings request fail while the user stays
        // signed in.
        StubServer.stop();
        rankings = launch(RankingsActivity.class, RankingsActivity.getStartingIntent(application, UIRankingArea.COUNTRY, UIRankingPeriod.WEEKLY));

        waitUntil("the error", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rankings.errorTextView.getVisibility() == View.VISIBLE;
            }
        });
        assertFalse(rankings.errorTextView.getText().toString().isEmpty());
        // On failure the list is hidden and the error text is not empty.
        assertEquals(View.GONE, rankings.contentRecyclerView.getVisibility());
    }
}
