/*
 * One scenario walks the video dialog that opens from the first tile of the favourites grid. It
 * waits for the player view to show, shares to a chooser, reports the video through the overflow
 * menu and its confirmation, then opens the author's profile. HomeTestSupport supplies app start,
 * sign-in, polling with waitFor and reads of the server's JSON. fragment() polls for a tag, so
 * each dialog step waits until the previous click has attached its fragment. tearDown drains the
 * main looper so that queued work does not spill into the next test.
 */
package com.zalneria.football.android.ui.video;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.HomeTestSupport;
import com.zalneria.football.android.ui.home.favorites.FavoritesFragmentTest;
import com.zalneria.football.android.ui.home.videoSwipe.ConfirmReportVideoDialogFragment;
import com.zalneria.football.android.ui.core.dialogs.VideoOverflowDialogFragment;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import static com.zalneria.football.android.ui.home.HomeTestSupport.getJson;
import static com.zalneria.football.android.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The video dialog opened from the favourites grid: playback, sharing, report and author.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoDialogFragmentTest {

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void dialogPlaysSharesReportsAndOpensTheAuthor() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        HomeActivity activity = FavoritesFragmentTest.openFavorites();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.favorites_content_recyclerview);
        // The first tile is clicked, so the dialog shows whichever video the favourites list puts
        // first.
        grid.getChildAt(0).performClick();
        VideoDialogFragment dialog = (VideoDialogFragment) fragment(activity, VideoDialogFragment.TAG);
        View card = dialog.getView();

        // The stand-in renderer reaches the ready state and the player replaces the thumbnail.
        View player = card.findViewById(R.id.item_swipe_view_videoplayerview);
        waitFor(() -> player.getVisibility() == View.VISIBLE);

        ShadowActivity shadowActivity = shadowOf(activity);
        // Share is expected to start a chooser. idle() lets the click's posted work run before the
        // started intent is read.
        card.findViewById(R.id.item_swipe_card_twitter_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent tweet = shadowActivity.getNextStartedActivity();
        assertNotNull(tweet);
        assertEquals(Intent.ACTION_CHOOSER, tweet.getAction());

        // The first overflow item leads to ConfirmReportVideoDialogFragment, whose positive button
        // sends the report.
        card.findViewById(R.id.item_swipe_card_overflow_button).performClick();
        ((AlertDialog) ((VideoOverflowDialogFragment) fragment(activity, "VideoOverflowDialogFragment")).getDialog())
                .getListView().performItemClick(null, 0, 0);
        ((AlertDialog) ((ConfirmReportVideoDialogFragment) fragment(activity, "ConfirmReportVideoDialogFragment")).getDialog())
                .getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The token is read after sign-in so that the poll lists videos as this user.
        String token = MainUser.getCurrentUser().getToken();
        // Polls until the reported video's id is gone from the server's list. While the id is
        // still present, the lambda returns false and polling goes on.
        waitFor(() -> {
            for (com.google.gson.JsonElement video : getJson("videos", token).getAsJsonArray("videos")) {
                if (video.getAsJsonObject().get("id").getAsInt() == dialogVideoId(dialog)) {
                    return false;
                }
            }
            return true;
        });

        // Tapping the author name must start ProfileActivity and dismiss the dialog. The check
        // accepts a removal that is either still in flight or already done.
        card.findViewById(R.id.item_swipe_card_pseudo_textview).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ProfileActivity.class.getName(), shadowActivity.getNextStartedActivity().getComponent().getClassName());
        assertTrue(dialog.isRemoving() || !dialog.isAdded());
    }

    /**
     * Reads the video from the dialog's own arguments under the full key, so the poll compares
     * against what the dialog shows rather than the grid's item.
     */
    private static int dialogVideoId(VideoDialogFragment dialog) {
        return ((com.zalneria.football.android.ui.core.parcelable.VideoParcelable) dialog.getArguments()
                .getParcelable("com.zalneria.football.android.ui.video.VideoDialogFragment.video")).video().getId();
    }

    /**
     * Polls until the tag is attached, then looks it up again, so the lookup finds the fragment
     * that the click added.
     */
    private static android.support.v4.app.Fragment fragment(HomeActivity activity, String tag) {
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tag) != null);
        return activity.getSupportFragmentManager().findFragmentByTag(tag);
    }
}
