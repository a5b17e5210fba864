package com.zalneria.football.android.data.datasources;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalneria.football.android.domain.model.config.Config;

/**
 * App state kept on the device: the rating popup (shown after a number of launches, delayed or
 * disabled by the user), the one-time swipe tutorial and first-love dialog, the swipe decisions
 * (upload incentive every few swipes, an ad once enough video has been watched) and whether the
 * Facebook friends were sent. The thresholds come from the web service's configuration.
 */
public class AppConfigDatasource {

    private static final String SHARED_PREFERENCES_NAME = "com.zalneria.football.android.data.AppConfigDatasource";

    private static final String KEY_NB_LAUNCH_BEFORE_RATING = "nb_app_launch_before_rating_popup";
    private static final String KEY_NB_SWIPES_BEFORE_UPLOAD = "nb_swipes_before_upload_incentive";
    private static final String KEY_MS_BEFORE_AD = "nb_milliseconds_before_advertising";
    private static final String KEY_RATING_COUNTER = "rating_launch_counter";
    private static final String KEY_RATING_DISABLED = "rating_popup_disabled";
    private static final String KEY_SWIPE_TUTORIAL_SHOWN = "swipe_video_tutorial_shown";
    private static final String KEY_FIRST_LOVE_SHOWN = "first_love_dialog_shown";
    private static final String KEY_SWIPE_COUNTER = "swipe_counter";
    private static final String KEY_WATCHED_MS = "watched_milliseconds";
    private static final String KEY_FACEBOOK_FRIENDS_SENT = "facebook_friends_sent";

    private static volatile AppConfigDatasource instance;

    private final Context applicationContext;
    private final SharedPreferences sharedPreferences;

    private AppConfigDatasource(Context applicationContext) {
        this.applicationContext = applicationContext;
        sharedPreferences = applicationContext.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    /**
     * One instance per application.
     */
    public static AppConfigDatasource getInstance(Context context) {
        Context applicationContext = context.getApplicationContext();
        AppConfigDatasource current = instance;
        if (current == null || current.applicationContext != applicationContext) {
            synchronized (AppConfigDatasource.class) {
                if (instance == null || instance.applicationContext != applicationContext) {
                    instance = new AppConfigDatasource(applicationContext);
                }
                current = instance;
            }
        }
        return current;
    }

    /**
     * Stores the thresholds of the configuration; a missing value disables its feature.
     */
    public void updateConfigValues(Config config) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        putOrRemove(editor, KEY_NB_LAUNCH_BEFORE_RATING, config.getNbAppLaunchBeforeRatingPopup());
        putOrRemove(editor, KEY_NB_SWIPES_BEFORE_UPLOAD, config.getNbSwipesBeforeUploadIncentive());
        putOrRemove(editor, KEY_MS_BEFORE_AD, config.getNbMillisecondsBeforeAdverstising());
        editor.apply();
    }

    // Rating popup

    public void incrementRatingCounter() {
        sharedPreferences.edit().putInt(KEY_RATING_COUNTER, sharedPreferences.getInt(KEY_RATING_COUNTER, 0) + 1).apply();
    }

    /**
     * Needed once the app has been launched the configured number of times, unless the user
     * disabled it.
     */
    public boolean isRatingPopupNeeded() {
        int nbLaunchBeforeRating = sharedPreferences.getInt(KEY_NB_LAUNCH_BEFORE_RATING, 0);
        return !sharedPreferences.getBoolean(KEY_RATING_DISABLED, false)
                && nbLaunchBeforeRating > 0
                && sharedPreferences.getInt(KEY_RATING_COUNTER, 0) >= nbLaunchBeforeRating;
    }

    /**
     * Starts counting the launches again, so the popup comes back after as many launches.
     */
    public void delayRatingPopup() {
        sharedPreferences.edit().putInt(KEY_RATING_COUNTER, 0).apply();
    }

    public void disableRatingPopup() {
        sharedPreferences.edit().putBoolean(KEY_RATING_DISABLED, true).apply();
    }

    // Swipe video screen

    public boolean isSwipeVideoTutorielNeeded() {
        return !sharedPreferences.getBoolean(KEY_SWIPE_TUTORIAL_SHOWN, false);
    }

    public void setSwipeVideoTutorielShown() {
        sharedPreferences.edit().putBoolean(KEY_SWIPE_TUTORIAL_SHOWN, true).apply();
    }

    public boolean shouldDisplayFirstLoveDialog() {
        return !sharedPreferences.getBoolean(KEY_FIRST_LOVE_SHOWN, false);
    }

    public void setFirstLoveDialogShown() {
        sharedPreferences.edit().putBoolean(KEY_FIRST_LOVE_SHOWN, true).apply();
    }

    /**
     * Called on each swipe with how long the swiped video played. Every configured number of
     * swipes asks for the upload incentive; otherwise, once the videos played since the last ad
     * add up to the configured time, asks for an ad.
     */
    public SwipeAction determineSwipeAction(long videoPositionMs) {
        int swipeCounter = sharedPreferences.getInt(KEY_SWIPE_COUNTER, 0) + 1;
        long watchedMs = sharedPreferences.getLong(KEY_WATCHED_MS, 0L) + Math.max(0L, videoPositionMs);
        int nbSwipesBeforeUpload = sharedPreferences.getInt(KEY_NB_SWIPES_BEFORE_UPLOAD, 0);
        int msBeforeAd = sharedPreferences.getInt(KEY_MS_BEFORE_AD, 0);

        SwipeAction action = SwipeAction.NOTHING;
        if (nbSwipesBeforeUpload > 0 && swipeCounter >= nbSwipesBeforeUpload) {
            swipeCounter = 0;
            action = SwipeAction.SHOW_UPLOAD_TUTORIAL;
        } else if (msBeforeAd > 0 && watchedMs >= msBeforeAd) {
            watchedMs = 0L;
            action = SwipeAction.SHOW_EXTERNAL_AD;
        }

        sharedPreferences.edit()
                .putInt(KEY_SWIPE_COUNTER, swipeCounter)
                .putLong(KEY_WATCHED_MS, watchedMs)
                .apply();
        return action;
    }

    // Facebook friends

    public boolean isFacebookFriendsCallNeeded() {
        return !sharedPreferences.getBoolean(KEY_FACEBOOK_FRIENDS_SENT, false);
    }

    public void setFacebookFriendsCallMade() {
        sharedPreferences.edit().putBoolean(KEY_FACEBOOK_FRIENDS_SENT, true).apply();
    }

    private static void putOrRemove(SharedPreferences.Editor editor, String key, Integer value) {
        if (value == null) {
            editor.remove(key);
        } else {
            editor.putInt(key, value);
        }
    }
}
