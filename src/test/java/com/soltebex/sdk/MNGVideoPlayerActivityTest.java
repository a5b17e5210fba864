/*
 * Checks MNGVideoPlayerActivity on a clip copied from the test resources into the app's files
 * folder, passed through the VIDEO_URL extra. The tests fire the shadow's prepared, completion and
 * error listeners by hand and check whether the activity is finishing. The player's content has a
 * container whose first child is the MNGVideoView and whose last child is the close button.
 */
package com.soltebex.sdk;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.soltebex.views.MAdvertiseCloseButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK's video player screen on a local video file (a one-second 16x16 MPEG-4 clip). The host
 * decodes no video: its VideoView takes the path and reports the player's events when told to.
 */
@RunWith(RobolectricTestRunner.class)
public class MNGVideoPlayerActivityTest {

    @Test
    public void playsALocalFileAndClosesOnItsButton() throws Exception {
        File video = localVideo();
        MNGVideoPlayerActivity player = start(new Intent().putExtra(MNGVideoPlayerActivity.VIDEO_URL, video.getPath()));
        ViewGroup container = container(player);
        MNGVideoView videoView = (MNGVideoView) container.getChildAt(0);
        ShadowVideoView shadowVideo = shadowOf(videoView);
        // The view receives the path from the extra unchanged.
        assertEquals(video.getPath(), shadowVideo.getVideoPath());
        assertFalse(videoView.isPlaying());

        // The listener gets null as its MediaPlayer argument; playback starts only after this
        // call.
        shadowVideo.getOnPreparedListener().onPrepared(null);
        assertTrue(videoView.isPlaying());
        assertFalse(player.isFinishing());

        // the close button stays above the video
        View closeButton = container.getChildAt(container.getChildCount() - 1);
        assertTrue(closeButton instanceof MAdvertiseCloseButton);
        closeButton.performClick();
        // Clicking the button calls finish, which isFinishing reports.
        assertTrue(player.isFinishing());
    }

    @Test
    public void closesWhenTheVideoEndsOrFailsOrHasNoUrl() throws Exception {
        String path = localVideo().getPath();
        MNGVideoPlayerActivity ended = start(new Intent().putExtra(MNGVideoPlayerActivity.VIDEO_URL, path));
        ShadowVideoView endedVideo = shadowOf((MNGVideoView) container(ended).getChildAt(0));
        endedVideo.getOnPreparedListener().onPrepared(null);
        // Completion after a normal start ends the activity.
        endedVideo.getOnCompletionListener().onCompletion(null);
        assertTrue(ended.isFinishing());

        MNGVideoPlayerActivity failed = start(new Intent().putExtra(MNGVideoPlayerActivity.VIDEO_URL, path));
        // Returning true tells VideoView the error was handled, which the player must report as
        // well as finishing.
        assertTrue(shadowOf((MNGVideoView) container(failed).getChildAt(0)).getOnErrorListener().onError(null, 1, 0));
        assertTrue(failed.isFinishing());

        // With no VIDEO_URL extra, the activity finishes during setup.
        assertTrue(start(new Intent()).isFinishing());
    }

    /**
     * Copies the clip from the resource beside this class; REPLACE_EXISTING lets each call
     * overwrite the file, and a missing resource gives a null stream that makes the copy fail.
     */
    private static File localVideo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File video = new File(app.getFilesDir(), "one_second.mp4");
        try (InputStream in = MNGVideoPlayerActivityTest.class.getResourceAsStream("one_second.mp4")) {
            Files.copy(in, video.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        return video;
    }

    private static MNGVideoPlayerActivity start(Intent intent) {
        // setClass points the intent at the player explicitly; setup() runs create through resume.
        intent.setClass(RuntimeEnvironment.getApplication(), MNGVideoPlayerActivity.class);
        return Robolectric.buildActivity(MNGVideoPlayerActivity.class, intent).setup().get();
    }

    private static ViewGroup container(MNGVideoPlayerActivity player) {
        // The first child of android.R.id.content is the root view the player set as its content.
        return (ViewGroup) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
    }
}
