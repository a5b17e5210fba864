/*
 * Immutable holder for a video's display name, size and duration, each set once in the constructor
 * and read only through getters.
 */
package com.zalneria.football.android.ui.home.upload;

class VideoInformation {

    private final String displayName;
    private final long videoSize;
    private final long videoDuration;

    VideoInformation(String displayName, long videoSize, long videoDuration) {
        this.displayName = displayName;
        this.videoSize = videoSize;
        this.videoDuration = videoDuration;
    }

    public String getDisplayName() {
        return displayName;
    }

    public long getVideoSize() {
        return videoSize;
    }

    public long getVideoDuration() {
        return videoDuration;
    }
}
