package com.soltebex;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import com.soltebex.exceptions.MAdvertiseException;
import com.soltebex.global.MNGConstants;
import com.soltebex.listener.MNGClickListener;
import com.soltebex.listener.MNGInterstitialListener;
import com.soltebex.util.MAdvertiseDisplayableFactory;
import com.soltebex.util.MAdvertiseShakeDetector;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGInterstitialManager;
import com.soltebex.util.MNGSharedPreferences;

/**
 * The ad SDK's entry point. The static part starts the SDK for the app (its app id, the debug mode
 * and, in debug mode, the shake detector); an instance requests and shows the interstitials of one
 * placement, under the MNGInterstitialManager gate, and answers its listener on the main thread.
 * <p>
 * The ad networks that load an interstitial are named by the placement's configuration, which
 * MNGSharedPreferences keeps from the ad server's answers. No ad network is in this build, so a
 * request ends in interstitialDidFail with the reason and no interstitial is ever ready.
 */
public class SolteBexFactory {

    private static final String TAG = SolteBexFactory.class.getSimpleName();
    private static final String INTERSTITIAL = "interstitial";

    private static Context sApplicationContext;
    private static MAdvertiseShakeDetector sShakeDetector;

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mPlacementId;
    private MNGInterstitialListener mInterstitialListener;
    private MNGClickListener mClickListener;

    public SolteBexFactory(Context context) {
        mContext = context;
    }

    /**
     * Keeps the app id where the SDK reads it (MNGSharedPreferences).
     */
    public static void initialize(Context context, String appId) {
        sApplicationContext = context.getApplicationContext();
        new MNGSharedPreferences(sApplicationContext).setAppId(appId);
        applyDebugMode();
    }

    /**
     * Turns the SDK's logging (MNGDebugLog) and the shake-to-debug popup on or off.
     */
    public static void setDebugModeEnabled(boolean enabled) {
        MNGConstants.DEBUG_MODE = enabled;
        applyDebugMode();
    }

    /**
     * Stores the flag for the settings view and keeps the shake detector registered for the
     * accelerometer only in debug mode. Before initialize there is no context: initialize applies it.
     */
    private static void applyDebugMode() {
        if (sApplicationContext == null) {
            return;
        }
        new MNGSharedPreferences(sApplicationContext).setDebugMode(MNGConstants.DEBUG_MODE);
        SensorManager sensorManager = (SensorManager) sApplicationContext.getSystemService(Context.SENSOR_SERVICE);
        if (MNGConstants.DEBUG_MODE && sShakeDetector == null) {
            Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            if (accelerometer == null) {
                MNGDebugLog.w(TAG, "no accelerometer: the debug popup can't be opened by a shake");
                return;
            }
            sShakeDetector = MAdvertiseShakeDetector.getInstance(sApplicationContext);
            sensorManager.registerListener(sShakeDetector, accelerometer, SensorManager.SENSOR_DELAY_UI);
        } else if (!MNGConstants.DEBUG_MODE && sShakeDetector != null) {
            sensorManager.unregisterListener(sShakeDetector);
            sShakeDetector = null;
        }
    }

    public void setPlacementId(String placementId) {
        mPlacementId = placementId;
    }

    public void setInterstitialListener(MNGInterstitialListener listener) {
        mInterstitialListener = listener;
    }

    public void setClickListener(MNGClickListener listener) {
        mClickListener = listener;
    }

    /**
     * MAdvertiseDisplayableFactory holds the factory whose interstitial an ad network has loaded.
     */
    public boolean isInterstitialReady() {
        return MAdvertiseDisplayableFactory.getInstance().getCurrentFactory() == this;
    }

    /**
     * Only an ad network shows an interstitial it loaded; with none in this build there is none.
     */
    public void displayInterstitial() {
        MNGDebugLog.w(TAG, "no interstitial ready to display for placement " + mPlacementId);
    }

    /**
     * Requests an interstitial for the placement; autoDisplay shows it once loaded. The gate's
     * refusal, or the reason no ad came, reaches interstitialDidFail.
     */
    public void loadInterstitial(boolean autoDisplay) {
        MNGDebugLog.d(TAG, "loadInterstitial " + mPlacementId + " autoDisplay " + autoDisplay);
        if (sShakeDetector != null) {
            // the app sets no targeting preferences
            sShakeDetector.addPlacement(mPlacementId, null, INTERSTITIAL);
        }
        try {
            MNGInterstitialManager.getInstance().shouldIgnoreWithException();
        } catch (MAdvertiseException e) {
            interstitialDidFail(e);
            return;
        }
        String configuration = new MNGSharedPreferences(mContext).getPlacement(mPlacementId);
        interstitialDidFail(new Exception(configuration == null
                ? "No ad available: placement " + mPlacementId + " has no configuration"
                : "No ad available: no ad network of placement " + mPlacementId + " is in this build"));
    }

    private void interstitialDidFail(final Exception e) {
        MNGDebugLog.w(TAG, "interstitialDidFail " + mPlacementId + ": " + e.getMessage());
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mInterstitialListener != null) {
                    mInterstitialListener.interstitialDidFail(e);
                }
            }
        });
    }

    /**
     * Drops the pending answers, the listeners and the factory's place in MAdvertiseDisplayableFactory.
     */
    public void releaseMemory() {
        mHandler.removeCallbacksAndMessages(null);
        MAdvertiseDisplayableFactory.getInstance().releaseFactory(this);
        mInterstitialListener = null;
        mClickListener = null;
    }
}
