/*
 * Maximum video duration and size, readable only within this package. Config exposes both and
 * converts the size to bytes.
 */
package com.zalneria.football.android.domain.model.config;

public class ConfigVideo {

    private final int maxDuration;
    private final int maxSize;

    ConfigVideo(int maxDuration, int maxSize) {
        this.maxDuration = maxDuration;
        this.maxSize = maxSize;
    }

    int getMaxDuration() {
        return maxDuration;
    }

    int getMaxSize() {
        return maxSize;
    }
}
