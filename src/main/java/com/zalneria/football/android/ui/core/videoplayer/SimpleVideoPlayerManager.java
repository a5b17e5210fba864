/*
 * Keeps one current VideoPlayerView and moves it through prepare and start, or stop and release.
 * When a different view is chosen, the old one is stopped and released before the new one is
 * prepared and started.
 */
package com.zalneria.football.android.ui.core.videoplayer;

/**
 * Video player manager, makes sure only one video player is playing at the time.
 */
public class SimpleVideoPlayerManager implements VideoPlayerManager {
    /**
     * Null until the first playNewVideo call, and again after resetMediaPlayer.
     */
    private VideoPlayerView currentActivePlayer;

    @Override
    public void resumeCurrentPlayback() {
        if (currentActivePlayer != null) {
            currentActivePlayer.preparePlayer();
            currentActivePlayer.startVideo();
        }
    }

    @Override
    public void playNewVideo(VideoPlayerView newActivePlayer) {
        // If the same view is chosen again, the stop and release are skipped, so its existing
        // player keeps running and is only prepared and started again.
        if (currentActivePlayer != null && !currentActivePlayer.equals(newActivePlayer)) {
            currentActivePlayer.stopVideo();
            currentActivePlayer.releasePlayer();
        }

        // newActivePlayer must be non-null, because it is dereferenced right after.
        currentActivePlayer = newActivePlayer;
        currentActivePlayer.preparePlayer();
        currentActivePlayer.startVideo();
    }

    /**
     * Unlike resetMediaPlayer, this keeps the view as current, so resumeCurrentPlayback can
     * rebuild its player from the position that release saved.
     */
    @Override
    public void stopAnyPlayback() {
        if (currentActivePlayer != null) {
            currentActivePlayer.stopVideo();
            currentActivePlayer.releasePlayer();
        }
    }

    @Override
    public void resetMediaPlayer() {
        if (currentActivePlayer != null) {
            currentActivePlayer.stopVideo();
            currentActivePlayer.releasePlayer();
            currentActivePlayer = null;
        }
    }

    /**
     * Returns 0 when no view is current.
     */
    public long getCurrentVideoPosition() {
        if (currentActivePlayer != null) {
            return currentActivePlayer.getPlayingPosition();
        }

        return 0;
    }
}
