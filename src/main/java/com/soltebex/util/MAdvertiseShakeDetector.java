/*
 * Accelerometer listener that opens a debug popup listing recent placements when the device is
 * shaken hard again two to two and a half seconds after a first hard shake. addPlacement keeps a
 * bounded queue of the last three placements. onSensorChanged measures total g-force, starts a
 * timer on the first strong reading and calls onShakeProcess when a later strong reading lands
 * inside the window. getInstance keeps one detector bound to the context passed on the first call.
 */
package com.soltebex.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.soltebex.views.MAdvertiseDebugPopUp;

import java.util.LinkedList;
import java.util.Queue;

public class MAdvertiseShakeDetector implements SensorEventListener {

    protected String TAG = MAdvertiseShakeDetector.class.getSimpleName();
    private static final float SHAKE_THRESHOLD_GRAVITY = 2.7F;
    private static final int SHAKE_SLOP_TIME_MS = 500;

    private static MAdvertiseShakeDetector mShakeDetector = null;
    private static final Integer MAX_PLACEMENTS = 3;
    private Long mShakeStartTime;
    private long mShakeTimestamp;
    private Context mContext;
    private MAdvertiseDebugPopUp mPopup;
    private Queue<MAdvertiseDebug> mPlacements;
    /**
     * Window measured from the first reading above the threshold; a strong reading inside it
     * triggers the popup.
     */
    private final int MIN_SHAKE_REQUIRED_TIME=2000;
    private final int MAX_SHAKE_REQUIRED_TIME=2500;


    public MAdvertiseShakeDetector(Context context) {
        mContext = context;
        mPlacements = new LinkedList<MAdvertiseDebug>();
    }

    /**
     * Later calls ignore their context argument, and the first instance keeps its own context.
     */
    public static MAdvertiseShakeDetector getInstance(Context context) {
        if (mShakeDetector == null)
            mShakeDetector = new MAdvertiseShakeDetector(context);

        return mShakeDetector;
    }


    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    public void onSensorChanged(SensorEvent event) {

        // Get x,y and z values
        float x = event.values[0];
        float y = event.values[1];
        float z = event.values[2];

        // Calculate G_Force
        float gX = x / SensorManager.GRAVITY_EARTH;
        float gY = y / SensorManager.GRAVITY_EARTH;
        float gZ = z / SensorManager.GRAVITY_EARTH;

        // Magnitude of the acceleration vector in units of g, about 1 at rest since gravity alone
        // gives 9.81 / 9.81. Example: readings (0, 0, 29.4) give about 3.0 g, which is above the
        // 2.7 threshold.
        double acceleration = Math.sqrt(gX * gX + gY * gY + gZ * gZ);

        if (acceleration > SHAKE_THRESHOLD_GRAVITY) {

            Long now = System.currentTimeMillis();

            // The first strong reading after a reset starts the timing window.
            if(mShakeStartTime==null){
                mShakeStartTime  = now;
            }

            // Example: a first strong reading at t=0 and another at t=2200 ms trigger the popup,
            // one at t=1200 keeps waiting, and one at t=2600 clears the start without triggering,
            // so the following strong reading opens a new window. At exactly 2500 ms the first
            // branch wins.
            if ((now-mShakeStartTime) >=MIN_SHAKE_REQUIRED_TIME &&
                    (now-mShakeStartTime) <=MAX_SHAKE_REQUIRED_TIME) {

                mShakeStartTime=null;
                onShakeProcess();
            }else if((now-mShakeStartTime) >=MAX_SHAKE_REQUIRED_TIME){
                mShakeStartTime=null;
            }
        }

    }

    /**
     * Synchronized so placements added from different threads don't corrupt the LinkedList; with
     * three already held, the oldest is dropped before the new one is added.
     */
    public synchronized void addPlacement(String placement, MNGPreference prefs, String type) {
        if (mPlacements.size() >= MAX_PLACEMENTS)
            mPlacements.remove();

        mPlacements.add(new MAdvertiseDebug(placement, prefs, type));
    }

    private void onShakeProcess() {
        if (mPlacements != null && !mPlacements.isEmpty()) {

            // Returns while a popup is still on screen, so repeated shakes don't stack popups.
            if(mPopup!=null && mPopup.isOnScreen()){
                return;
            }

            mPopup = new MAdvertiseDebugPopUp(mContext, mPlacements);
            if(!mPopup.isOnScreen())
                mPopup.show();
        }
    }
}
