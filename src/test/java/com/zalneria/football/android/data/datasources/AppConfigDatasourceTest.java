/*
 * Checks the counters of AppConfigDatasource against a Config built from fixed values, where only
 * three vary: launches before rating, swipes before the upload tutorial, and watched milliseconds
 * before an ad. Each test takes the singleton for the Robolectric application, feeds it config
 * values, then drives the counters and reads the decisions.
 */
package com.zalneria.football.android.data.datasources;

import android.content.Context;

import com.zalneria.football.android.domain.model.config.Config;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppConfigDatasourceTest {

    private Context context;
    private AppConfigDatasource appConfig;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        appConfig = AppConfigDatasource.getInstance(context);
    }

    /**
     * Passes the three tested values in their Config positions; every other field is fixed.
     */
    private static Config config(Integer launchesBeforeRating, Integer swipesBeforeUpload, Integer msBeforeAd) {
        return Config.newInstance(640, 360, 0.8f, 200, 200, 0.8f, 30, 50,
                null, null, null, null,
                launchesBeforeRating, swipesBeforeUpload, null, null, null, null, msBeforeAd);
    }

    @Test
    public void ratingPopupComesAfterTheConfiguredLaunchesAndAgainAfterADelay() {
        appConfig.updateConfigValues(config(3, null, null));

        appConfig.incrementRatingCounter();
        appConfig.incrementRatingCounter();
        // With 3 launches configured, two increments are not enough.
        assertFalse(appConfig.isRatingPopupNeeded());
        appConfig.incrementRatingCounter();
        // The third increment reaches the count, so the popup is needed.
        assertTrue(appConfig.isRatingPopupNeeded());

        // "Later": counted again from zero
        appConfig.delayRatingPopup();
        assertFalse(appConfig.isRatingPopupNeeded());
        // Three more increments after the delay bring it back.
        for (int i = 0; i < 3; i++) {
            appConfig.incrementRatingCounter();
        }
        assertTrue(appConfig.isRatingPopupNeeded());
    }

    @Test
    public void disabledRatingPopupNeverComesBack() {
        appConfig.updateConfigValues(config(1, null, null));
        appConfig.incrementRatingCounter();
        appConfig.disableRatingPopup();

        appConfig.incrementRatingCounter();
        // Read through a second getInstance call, so the disabled state must hold on whatever
        // instance that returns.
        assertFalse(AppConfigDatasource.getInstance(context).isRatingPopupNeeded());
    }

    @Test
    public void noRatingPopupWithoutConfiguredLaunchCount() {
        appConfig.updateConfigValues(config(null, null, null));
        appConfig.incrementRatingCounter();

        // A null launch count means the popup is never needed, however many launches there are.
        assertFalse(appConfig.isRatingPopupNeeded());
    }

    @Test
    public void uploadIncentiveEveryConfiguredNumberOfSwipes() {
        appConfig.updateConfigValues(config(null, 3, null));

        // Every third swipe shows the tutorial, here swipes 3 and 6, with the count starting again
        // after each.
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(1000));
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(1000));
        assertEquals(SwipeAction.SHOW_UPLOAD_TUTORIAL, appConfig.determineSwipeAction(1000));
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(1000));
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(1000));
        assertEquals(SwipeAction.SHOW_UPLOAD_TUTORIAL, appConfig.determineSwipeAction(1000));
    }

    @Test
    public void externalAdOnceEnoughVideoHasBeenWatched() {
        appConfig.updateConfigValues(config(null, null, 10000));

        // 6000 ms is under the 10000 ms threshold.
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(6000));
        // 6000 + 4000 reaches exactly 10000, which already triggers the ad, so the threshold
        // counts as met when equal.
        assertEquals(SwipeAction.SHOW_EXTERNAL_AD, appConfig.determineSwipeAction(4000));
        // the watched time starts again after an ad
        assertEquals(SwipeAction.NOTHING, appConfig.determineSwipeAction(9000));
    }

    @Test
    public void uploadIncentiveTakesPrecedenceOverTheAd() {
        appConfig.updateConfigValues(config(null, 2, 1000));

        // First swipe: 1500 ms watched is over 1000, and it is only swipe 1 of 2, so the ad.
        assertEquals(SwipeAction.SHOW_EXTERNAL_AD, appConfig.determineSwipeAction(1500));
        // Second swipe is swipe 2 of 2 and 1500 ms have built up since the ad, so both apply and
        // the tutorial is chosen.
        assertEquals(SwipeAction.SHOW_UPLOAD_TUTORIAL, appConfig.determineSwipeAction(1500));
        // the watched time was kept for the next swipe
        assertEquals(SwipeAction.SHOW_EXTERNAL_AD, appConfig.determineSwipeAction(0));
    }

    @Test
    public void tutorialAndFirstLoveDialogAreShownOnce() {
        // Both are needed before anything is marked as shown.
        assertTrue(appConfig.isSwipeVideoTutorielNeeded());
        assertTrue(appConfig.shouldDisplayFirstLoveDialog());

        appConfig.setSwipeVideoTutorielShown();
        appConfig.setFirstLoveDialogShown();

        assertFalse(appConfig.isSwipeVideoTutorielNeeded());
        assertFalse(appConfig.shouldDisplayFirstLoveDialog());
    }
}
