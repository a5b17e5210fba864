/*
 * Tests the ad SDK's factory as the home screen uses it. The first test starts the app and builds
 * HomeActivity, then repeats the interstitial request with a recording listener. It checks that
 * the failure arrives only after the main looper runs, with no load, no ad event and no current
 * factory. The second test drives the process-wide MNGInterstitialManager through its shown and
 * cool-down states and then clears its static. The third feeds accelerometer events to the shadow
 * SensorManager until a debug popup window appears, then reads the text of its screens.
 */
package com.soltebex;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltebex.exceptions.MAdvertiseAlreadyShownInterstitialException;
import com.soltebex.exceptions.MAdvertiseInterstitialCoolDownException;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.util.MAdvertiseDisplayableFactory;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.views.MAdvertiseDebugPopUp;
import com.soltebex.views.MAdvertisePlacementDebugView;
import com.soltebex.views.MAdvertiseSettingsView;
import com.zalneria.football.android.data.datasources.events.OnAdsShowingEvent;
import com.zalneria.football.android.helpers.AdsUtils;
import com.zalneria.football.android.ui.home.HomeActivity;
import com.zalneria.football.android.ui.home.HomeTestSupport;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad SDK as the app drives it: home's interstitial request, the interstitial gate, and the
 * shake-to-debug popup.
 */
@RunWith(RobolectricTestRunner.class)
public class SolteBexFactoryTest {

    @After
    public void tearDown() {
        // Debug mode is a static switch; turning it off here keeps it from reaching later tests.
        SolteBexFactory.setDebugModeEnabled(false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void homeRequestsAnInterstitialThatFailsWithNoAdAndShowsNothing() {
        HomeTestSupport.startApp();
        AdEvents adEvents = new AdEvents();
        // Registered before home is built, so an ad-showing event posted during its setup is
        // counted.
        EventBus.getDefault().register(adEvents);
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            // Home's own request must have shown nothing by the time the looper is drained.
            assertEquals(0, adEvents.showing);

            // home's request again, with a listener that records
            SolteBexFactory factory = new SolteBexFactory(home);
            factory.setPlacementId(AdsUtils.getPlacementId(home));
            RecordingListener listener = new RecordingListener();
            factory.setInterstitialListener(listener);
            factory.loadInterstitial(true);
            assertTrue("answered on the main thread, later", listener.failures.isEmpty());
            shadowOf(Looper.getMainLooper()).idle();

            assertEquals(1, listener.failures.size());
            // The message names the placement id that home uses.
            assertEquals("No ad available: placement " + AdsUtils.getPlacementId(home) + " has no configuration",
                    listener.failures.get(0).getMessage());
            assertEquals(0, listener.loads);
            assertFalse(factory.isInterstitialReady());
            // A failed load leaves no factory registered as the current one.
            assertNull(MAdvertiseDisplayableFactory.getInstance().getCurrentFactory());
            assertEquals(0, adEvents.showing);
        } finally {
            EventBus.getDefault().unregister(adEvents);
        }
    }

    @Test
    public void gateRefusesAnInterstitialWhileOneIsShownAndInTheCoolDownAfterIt() throws Exception {
        // This test needs no activity; the application is enough as context.
        SolteBexFactory factory = new SolteBexFactory(RuntimeEnvironment.getApplication());
        factory.setPlacementId("placement-1");
        RecordingListener listener = new RecordingListener();
        factory.setInterstitialListener(listener);
        MNGInterstitialManager gate = MNGInterstitialManager.getInstance();
        try {
            // Marks an interstitial as on screen, so the next load must fail with the
            // already-shown exception, delivered on the main looper.
            gate.setInterstitialShowen(true);
            factory.loadInterstitial(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(listener.failures.get(0) instanceof MAdvertiseAlreadyShownInterstitialException);

            // Leaving the screen starts the cool-down, so an immediate second load fails with the
            // cool-down exception instead.
            gate.interstitialDisappear();
            factory.loadInterstitial(true);
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(listener.failures.get(1) instanceof MAdvertiseInterstitialCoolDownException);
            // Exactly one failure per load, with none repeated.
            assertEquals(2, listener.failures.size());
        } finally {
            // the gate is process-wide and its cool-down runs on the real clock: a fresh one for the next tests
            Field instance = MNGInterstitialManager.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
    }

    @Test
    public void hardShakeOpensTheDebugPopupOnlyInDebugMode() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SensorManager sensorManager = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        // ShadowSensor builds an accelerometer, and addSensor makes the manager report it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensorManager).addSensor(accelerometer);
        // Overlay drawing is allowed, since the popup is added as a window view that window()
        // finds.
        ShadowSettings.setCanDrawOverlays(true);
        SolteBexFactory factory = new SolteBexFactory(app);
        factory.setPlacementId("placement-1");

        // the app's setting
        SolteBexFactory.setDebugModeEnabled(false);
        factory.loadInterstitial(true);
        // With debug mode off, loading registers no sensor listener.
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());

        SolteBexFactory.setDebugModeEnabled(true);
        factory.loadInterstitial(true);
        // With it on, loading registers exactly one listener on the sensor manager.
        assertEquals(1, shadowOf(sensorManager).getListeners().size());

        // a hard shake (about 3 g) for a little over two seconds
        MAdvertiseDebugPopUp popup = null;
        // Six seconds of real time bound the loop, and the popup only comes after sustained
        // shaking.
        long end = System.currentTimeMillis() + 6000;
        while (popup == null) {
            assertTrue("no debug popup after shaking", System.currentTimeMillis() < end);
            // Each event carries 30 on the x axis and 0 on y and z, and goes to every registered
            // listener, here the one the SDK added.
            shadowOf(sensorManager).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[]{30f, 0f, 0f}).build());
            popup = window(MAdvertiseDebugPopUp.class);
            // Real sleeps let wall-clock time pass between events; the looper is not stepped in
            // this loop.
            Thread.sleep(50);
        }

        // Clicks the view whose text is exactly this label.
        findText(popup, "Debug Placements").performClick();
        // The placement screen lists the interstitial placement set on the factory.
        assertTrue(texts(window(MAdvertisePlacementDebugView.class)).contains("Placements : \ninterstitial : placement-1\n"));

        findText(popup, "Mediation Settings").performClick();
        String settings = texts(window(MAdvertiseSettingsView.class));
        // The gathered text is the failure message, so a mismatch shows what the screen held.
        assertTrue(settings, settings.contains("App id : " + AdsUtils.getAppId(app) + "\nDebug mode : true\n"));
    }

    /**
     * ShadowWindowManagerImpl records the views added as windows; returns the first of the given
     * type, or null when there is none.
     */
    private static <T extends View> T window(Class<T> type) {
        WindowManager windowManager = (WindowManager) RuntimeEnvironment.getApplication().getSystemService(Context.WINDOW_SERVICE);
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windowManager)).getViews()) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        return null;
    }

    /**
     * Depth-first search for the first TextView whose text equals the string exactly;
     * contentEquals compares it with the CharSequence as shown, even when it is spanned.
     */
    private static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins every TextView's text in depth-first order, each followed by '|'; two views reading
     * "a" and "b" give "a|b|", so contains can match text within one view.
     */
    private static String texts(View view) {
        StringBuilder texts = new StringBuilder();
        if (view instanceof TextView) {
            texts.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /**
     * Counts loads and keeps each failure in arrival order, so tests can check both the kind and
     * the number of answers.
     */
    private static class RecordingListener implements MNGInterstitialListener {
        final List<Exception> failures = new ArrayList<>();
        int loads;

        @Override
        public void interstitialDidLoad() {
            loads++;
        }

        @Override
        public void interstitialDidFail(Exception e) {
            failures.add(e);
        }

        /**
         * Disappearance is not recorded; no test here checks it.
         */
        @Override
        public void interstitialDisappear() {
        }
    }

    public static class AdEvents {
        int showing;

        @Subscribe
        public void onAdsShowing(OnAdsShowingEvent event) {
            showing++;
        }
    }
}
