package com.zalneria.football.android.data.datasources;

/**
 * What to show after a swipe in the video feed.
 */
public enum SwipeAction {
    NOTHING,
    SHOW_UPLOAD_TUTORIAL,
    SHOW_EXTERNAL_AD
}
