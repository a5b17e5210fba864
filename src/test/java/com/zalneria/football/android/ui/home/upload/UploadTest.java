/*
 * Robolectric tests for sending a video from the home screen's upload tab to the stub server.
 * pickVideo prepares a file, registers fake duration metadata and a frame with
 * ShadowMediaMetadataRetriever, opens the upload tab and answers its document-picker request. tags
 * then waits until the confirm step has loaded its tag list. The tests pick a tag or leave it out,
 * press send, and compare user 1's video count read directly from the server. Durations of 4000 ms
 * and 61000 ms pick the accepted and the refused paths.
 */
package com.zalneria.football.android.ui.home.upload;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.HomeTestSupport;
import com.zalneria.football.android.ui.home.TabBarButtons;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.zalneria.football.android.ui.home.HomeTestSupport.getJson;
import static com.zalneria.football.android.ui.home.HomeTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Upload from the home screen: pick a video, confirm with a thumbnail and a tag, send it to the
 * stub server and its storage.
 */
@RunWith(RobolectricTestRunner.class)
public class UploadTest {

    @After
    public void tearDown() {
        // Runs tasks still queued on the main looper so none is left pending when the test ends.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chosenVideoIsSentAndShowsUpOnTheServer() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        // The count before the upload, read with the same token the app uses, is the baseline for
        // the final check.
        int videosBefore = getJson("users/1/videos?offset=0&count=50", token).getAsJsonArray("videos").size();
        HomeActivity activity = pickVideo("4000");
        ShadowActivity shadowActivity = shadowOf(activity);

        // The confirm step: the server's tags, the first one chosen, then send.
        ((ViewGroup) tags(activity).getChildAt(0)).getChildAt(0).performClick();
        // The tag click just above comes first. Sending without a tag goes to the error path shown
        // in sendingWithoutATagShowsTheError.
        activity.findViewById(R.id.upload_send_video_button).performClick();

        // The video and its thumbnail go to the storage stand-in, then the own profile opens.
        AtomicBoolean profileOpened = new AtomicBoolean();
        waitFor(() -> {
            Intent next;
            // getNextStartedActivity removes each intent it returns, so every poll drains the
            // queue. Other activities started before the profile are skipped.
            while ((next = shadowActivity.getNextStartedActivity()) != null) {
                if (next.getComponent() != null && ProfileActivity.class.getName().equals(next.getComponent().getClassName())) {
                    profileOpened.set(true);
                }
            }
            return profileOpened.get();
        });
        // Exactly one more video must be on the server once the profile screen is requested.
        assertEquals(videosBefore + 1, getJson("users/1/videos?offset=0&count=50", token).getAsJsonArray("videos").size());
    }

    @Test
    public void uploadCancelledBeforeTheServerAnswersLeavesNoVideo() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        String token = MainUser.getCurrentUser().getToken();
        int videosBefore = getJson("users/1/videos?offset=0&count=50", token).getAsJsonArray("videos").size();
        HomeActivity activity = pickVideo("4000");
        ((ViewGroup) tags(activity).getChildAt(0)).getChildAt(0).performClick();

        // The progress dialog's cancel, before the main thread gets the server's answer.
        UploadConfirmFragment confirm = (UploadConfirmFragment) activity.getSupportFragmentManager().findFragmentByTag("UploadConfirmFragment");
        // Send and cancel run back to back on the test thread, so the cancel happens before the
        // main looper delivers any server answer.
        activity.findViewById(R.id.upload_send_video_button).performClick();
        confirm.onUploadCanceled();

        // This wait only ends once 3000 ms have passed, which gives a late answer time to arrive
        // before the count is compared.
        long end = System.currentTimeMillis() + 3000;
        waitFor(() -> System.currentTimeMillis() > end);
        // The server count must equal the baseline, so the cancelled upload left no video.
        assertEquals(videosBefore, getJson("users/1/videos?offset=0&count=50", token).getAsJsonArray("videos").size());
        // leaving the screen, so that its presenter hears no later test's upload
        activity.getSupportFragmentManager().beginTransaction().remove(confirm).commitNow();
    }

    @Test
    public void tooLongVideoIsRefused() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        // Between these tests, a 4000 ms video is accepted and a 61000 ms video is refused. The
        // exact limit is not checked.
        HomeActivity activity = pickVideo("61000");

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment") != null);
        // The refusal dialog appears and the confirm step never opens.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UploadConfirmFragment"));
    }

    @Test
    public void sendingWithoutATagShowsTheError() throws Exception {
        HomeTestSupport.startApp();
        HomeTestSupport.signIn("alice@example.com", "password1");
        HomeActivity activity = pickVideo("4000");
        // tags is called here only to wait for the confirm step to finish loading; no tag is
        // clicked.
        tags(activity);

        activity.findViewById(R.id.upload_send_video_button).performClick();

        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("SimpleDialogFragment") != null);
        // With no progress dialog, the send stopped at the missing tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("UploadInProgressDialogFragment"));
    }

    /** The confirm step's tag list, once the server's tags are in it. */
    private static TagListView tags(HomeActivity activity) {
        waitFor(() -> {
            TagListView tags = (TagListView) activity.findViewById(R.id.upload_confirm_tag_list);
            return tags != null && tags.getChildCount() > 0;
        });
        // The view is looked up again because the one found inside the lambda is not visible here.
        return (TagListView) activity.findViewById(R.id.upload_confirm_tag_list);
    }

    /**
     * Opens the upload tab and hands it a video of the given duration (ms) as the document picker
     * would.
     */
    private static HomeActivity pickVideo(String durationMs) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picked = new File(app.getFilesDir(), "goal.mp4");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            // The content is 4096 zero bytes. The duration comes from the shadow metadata
            // registered below, not from the file.
            out.write(new byte[4096]);
        }
        Uri pickedUri = Uri.fromFile(picked);
        // The duration is registered for the picked URI, which is what the activity receives from
        // the picker.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(app, pickedUri), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        String copy = new File(app.getCacheDir(), "goal.mp4").getPath();
        // The same duration and a 64×36 frame are also registered for goal.mp4 in the cache
        // directory, so reads of that path get them too.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(copy), MediaMetadataRetriever.METADATA_KEY_DURATION, durationMs);
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(copy), -1, Bitmap.createBitmap(64, 36, Bitmap.Config.ARGB_8888));

        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabBarView) activity.findViewById(R.id.home_tabbarview)).getChildAt(TabBarButtons.UPLOAD.getTabId()).performClick();
        // The choose button exists only after the upload tab's content has been attached.
        waitFor(() -> activity.findViewById(R.id.upload_choose_video_button) != null);
        activity.findViewById(R.id.upload_choose_video_button).performClick();
        ShadowActivity shadowActivity = shadowOf(activity);
        Intent pick = shadowActivity.getNextStartedActivityForResult().intent;
        // The choose button must start an ACTION_OPEN_DOCUMENT request for a result. Its intent is
        // handed straight back below.
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, pick.getAction());
        // The result is delivered as RESULT_OK with the file URI as data, as a document picker
        // would return it.
        shadowActivity.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(pickedUri));
        return activity;
    }
}
