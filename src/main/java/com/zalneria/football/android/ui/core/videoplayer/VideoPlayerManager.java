/*
 * Defines how a single VideoPlayerView is chosen, paused, resumed and dropped.
 */
package com.zalneria.football.android.ui.core.videoplayer;

public interface VideoPlayerManager {
    void resumeCurrentPlayback();
    void playNewVideo(VideoPlayerView newActivePlayer);
    void stopAnyPlayback();
    void resetMediaPlayer();
}
