/*
 * Fixed set of user events that trackers report; each constant carries the string sent to the
 * analytics backends, which can differ from the constant's own name.
 */
package com.zalneria.football.android.data.datasources.analytics;

public enum AnalyticsAction {
    LOGGED_IN("LoggedIn"),
    TERMS_AND_CONDITIONS_CLICKED("TermsOfConditionClicked"),
    VIDEO_VIEWED("VideoViewed"),
    VIDEO_LOVED("VideoLoved"),
    VIDEO_SUPERLOVED("VideoSuperLoved"),
    VIDEO_NO_LOVED("VideoNoLoved"),
    VIDEO_REPORTED("VideoSignaled"),
    AD_VIEWED("AdvertisingSeen"),
    AD_CLICKED("AdvertisingClicked"),
    VIDEO_UPLOADED("VideoUploaded"),
    FOLLOW_USER("AddFavorite"),
    UNFOLLOW_USER("RemoveFavorite"),
    LOGOUT("Disconnect");

    private final String actionName;

    AnalyticsAction(String name){
        this.actionName = name;
    }

    /**
     * Trackers send this string rather than name(), so renaming a constant leaves the reported
     * event name unchanged.
     */
    public String actionName() {
        return actionName;
    }
}
