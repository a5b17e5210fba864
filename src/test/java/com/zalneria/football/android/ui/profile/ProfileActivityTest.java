/*
 * Drives the profile screen against the stub web service. Each test signs in as a seeded user,
 * then opens either the signed-in user's profile or the profile of user id 2. It waits until the
 * title, the expected number of videos and the first row have all arrived, then acts on rows of
 * the content list. Finally it checks what the screen shows or which activity it starts. The
 * profile field holds the activity opened last, and adapter, row, toolbarMenu and
 * clickDialogButton all read it, so open must run before any of them. Rows come from the base
 * class's row, which scrolls to a position and lays the list out so a holder exists.
 */
package com.zalneria.football.android.ui.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.views.FollowButtonTextView;
import com.zalneria.football.android.ui.followers.FollowerListActivity;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.android.ui.login.LoginActivity;
import com.zalneria.football.android.ui.login.ScreenTestSupport;
import com.zalneria.football.android.ui.profile.edition.ProfileEditionActivity;
import com.zalneria.football.android.ui.rankings.RankingsActivity;

import org.junit.Test;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileActivityTest extends ScreenTestSupport {

    /**
     * Set by open and read by every helper below; null until a test has opened a profile, and
     * replaced by each later open.
     */
    private ProfileActivity profile;

    /**
     * Blocks until three things hold together: a non-empty toolbar title, exactly expectedVideos
     * videos in the adapter, and a bound row 0. Because the count must match exactly, reopening
     * after destroyLaunched checks that the service kept a change. If the count never matches, the
     * wait fails once the base class's time limit passes.
     */
    private ProfileActivity open(Intent intent, final int expectedVideos) {
        profile = launch(ProfileActivity.class, intent);
        waitUntil("the profile and its videos", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The adapter is fetched again on each poll instead of being kept from before the
                // wait.
                ProfileContentAdapter adapter = adapter();
                return profile.toolbarTitleTextView.getText().length() > 0
                        && adapter.getNbVideosInAdapter() == expectedVideos
                        && profile.contentRecyclerView.findViewHolderForAdapterPosition(0) != null;
            }
        });
        return profile;
    }

    private ProfileContentAdapter adapter() {
        return (ProfileContentAdapter) profile.contentRecyclerView.getAdapter();
    }

    /**
     * Positions count every adapter row, not only videos, so video indexes sit after the fixed
     * rows at the top.
     */
    private View row(int position) {
        return row(profile.contentRecyclerView, position);
    }

    /**
     * Tests compare this text with the formatted header string, so the video count inside it is
     * what gets checked.
     */
    private String videosHeader(int position) {
        return ((TextView) row(position).findViewById(R.id.profile_my_videos_title_textview)).getText().toString();
    }

    /**
     * Alice's own profile has neither follow nor followers button, shows her level, and offers
     * both edit and log out in the menu.
     */
    @Test
    public void ownProfileShowsHeaderLevelRankingsAndVideos() {
        signIn("alice@example.com", "password1");

        open(ProfileActivity.getStartingIntentForUser(application), 1);

        assertEquals("Alice10", profile.toolbarTitleTextView.getText().toString());
        assertEquals("France", profile.toolbarSubtitleTextView.getText().toString());
        View header = row(0);
        assertEquals(View.GONE, header.findViewById(R.id.profile_user_follower_list_button).getVisibility());
        assertEquals(View.GONE, header.findViewById(R.id.profile_user_follow_button).getVisibility());
        assertEquals(View.VISIBLE, header.findViewById(R.id.profile_user_level_view).getVisibility());
        View rankings = row(1);
        assertEquals(View.VISIBLE, rankings.findViewById(R.id.profile_user_ranking_container).getVisibility());
        // Monthly: third of all players, second in France.
        assertTrue(monthlyRank(rankings).startsWith("3"));
        ((TabBarView) rankings.findViewById(R.id.profile_user_ranking_area_tabbarview)).selectTab(UIRankingArea.COUNTRY.getId());
        // The same rankings view read before the tab switch is read again, so the switch must
        // update the row in place.
        assertTrue(monthlyRank(rankings).startsWith("2"));
        // The header is formatted with a count of one, matching the single video open waited for.
        assertEquals(profile.getString(R.string.profile_videos_list_header_text, 1), videosHeader(2));
        assertNotNull(toolbarMenu().findItem(R.id.action_edit));
        assertNotNull(toolbarMenu().findItem(R.id.action_logout));
    }

    /**
     * Alice already follows user 2, so the button first offers to unfollow.
     */
    @Test
    public void otherUserCanBeUnfollowedAndFollowed() {
        signIn("alice@example.com", "password1");

        open(ProfileActivity.getStartingIntentForUser(application, 2), 2);

        assertEquals("BrunoStriker", profile.toolbarTitleTextView.getText().toString());
        assertNull(toolbarMenu().findItem(R.id.action_edit));
        FollowButtonTextView follow = row(0).findViewById(R.id.profile_user_follow_button);
        assertEquals(View.VISIBLE, follow.getVisibility());
        assertEquals(profile.getString(R.string.profile_user_unfollow_button_text), follow.getText().toString());

        // After the click, row 0 is looked up again instead of reusing the old reference, so the
        // assertion reads whatever view the list now binds.
        follow.performClick();
        idle();
        follow = row(0).findViewById(R.id.profile_user_follow_button);
        assertEquals(profile.getString(R.string.profile_user_follow_button_text), follow.getText().toString());

        // The service took it: a new visit shows the user as not followed.
        destroyLaunched();
        // The same two videos are expected again; only the follow state may differ from the first
        // visit.
        open(ProfileActivity.getStartingIntentForUser(application, 2), 2);
        follow = row(0).findViewById(R.id.profile_user_follow_button);
        assertEquals(profile.getString(R.string.profile_user_follow_button_text), follow.getText().toString());
    }

    @Test
    public void followerCountOpensTheFollowers() {
        signIn("alice@example.com", "password1");
        open(ProfileActivity.getStartingIntentForUser(application, 2), 2);

        TextView followers = row(0).findViewById(R.id.profile_user_follower_list_button);
        assertEquals(View.VISIBLE, followers.getVisibility());
        // The intent must carry the viewed user's id, 2, in the thirduser extra; -1 means the
        // extra is missing.
        followers.performClick();
        idle();

        Intent intent = waitForStartedActivity(FollowerListActivity.class);
        assertEquals(2, intent.getIntExtra("com.zalneria.football.android.ui.profile.thirduser", -1));
    }

    @Test
    public void videoIsRemovedOnlyOnceConfirmed() {
        signIn("alice@example.com", "password1");
        open(ProfileActivity.getStartingIntentForUser(application), 1);

        // Own profile: user, rankings, videos header, upload tile, then the videos.
        row(4).findViewById(R.id.profile_user_video_remove_imageview).performClick();
        idle();
        // Cancelling must leave both the adapter count and the header text at one.
        clickDialogButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(1, adapter().getNbVideosInAdapter());
        assertEquals(profile.getString(R.string.profile_videos_list_header_text, 1), videosHeader(2));

        row(4).findViewById(R.id.profile_user_video_remove_imageview).performClick();
        idle();
        // Confirming removes the video; with none left, row 2 shows the upload container.
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, adapter().getNbVideosInAdapter());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.profile_my_videos_upload_container).getVisibility());

        // The service took it too.
        destroyLaunched();
        // An expected count of zero makes open time out unless the service also dropped the video.
        open(ProfileActivity.getStartingIntentForUser(application), 0);
    }

    @Test
    public void menuLogsOutOrEdits() {
        signIn("alice@example.com", "password1");
        open(ProfileActivity.getStartingIntentForUser(application), 1);

        // The edit start is consumed from the queue first, so the next started activity checked is
        // the login one.
        shadowOf(profile).clickMenuItem(R.id.action_edit);
        waitForStartedActivity(ProfileEditionActivity.class);

        shadowOf(profile).clickMenuItem(R.id.action_logout);
        Intent login = waitForStartedActivity(LoginActivity.class);
        // Logging out starts login with a cleared task and leaves no signed-in user.
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertFalse(UserUtils.userIsLogged());
    }

    @Test
    public void rankingsRowAndUploadTileLeadOn() {
        signIn("alice@example.com", "password1");
        open(ProfileActivity.getStartingIntentForUser(application), 1);

        // The rankings button opens the global area for the weekly period, passed as enum names in
        // the extras.
        row(1).findViewById(R.id.profile_rankings_button).performClick();
        idle();
        Intent rankings = waitForStartedActivity(RankingsActivity.class);
        assertEquals("GLOBAL", rankings.getStringExtra("com.zalneria.football.android.ui.rankings.rankingArea"));
        assertEquals("WEEKLY", rankings.getStringExtra("com.zalneria.football.android.ui.rankings.rankingPeriod"));

        // Row 3 is the upload tile; it returns to HomeActivity with the clear-top flag set.
        row(3).performClick();
        idle();
        Intent upload = waitForStartedActivity(HomeActivity.class);
        assertTrue((upload.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    /**
     * Reads the rank text from the monthly period view of the rankings row; callers check only its
     * leading digit.
     */
    private static String monthlyRank(View rankingsRow) {
        View month = rankingsRow.findViewById(R.id.profile_user_ranking_month_periodrankingview);
        return ((TextView) month.findViewById(R.id.view_user_ranking_ranking_textview)).getText().toString();
    }

    /**
     * findItem returns null for an item the screen did not add, as with edit on another user's
     * profile.
     */
    private Menu toolbarMenu() {
        return ((Toolbar) profile.findViewById(R.id.app_toolbar)).getMenu();
    }

    /**
     * Finds the remove-video confirmation by its tag and clicks one of its buttons. It then waits
     * until row 2 has a holder again, so the following adapter and row reads see the updated list.
     */
    private void clickDialogButton(int which) {
        DialogFragment dialog = (DialogFragment) profile.getSupportFragmentManager().findFragmentByTag(ConfirmRemoveVideoDialogFragment.TAG);
        assertNotNull(dialog);
        ((AlertDialog) dialog.getDialog()).getButton(which).performClick();
        idle();
        waitUntil("the list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return profile.contentRecyclerView.findViewHolderForAdapterPosition(2) != null;
            }
        });
    }
}
