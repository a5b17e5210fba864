/*
 * Starts the beacon SDK for one configured beacon. When the beacon's "appId" parameter is present
 * and non-empty, it initialises the SDK settings with that id, turns on Bluetooth enforcement,
 * ties scan and match logging to the global debug flag, registers the deep-link style and then
 * ensures the monitoring service; otherwise it only logs.
 */
package com.soltebex;

import android.app.Application;

import com.ezeeworld.b4s.android.sdk.B4SSettings;
import com.ezeeworld.b4s.android.sdk.monitor.MonitoringManager;
import com.ezeeworld.b4s.android.sdk.notifications.NotificationService;
import com.soltebex.global.MNGConstants;
import com.soltebex.util.MAdvertiseBeacon;
import com.soltebex.util.MNGDebugLog;

/**
 * The type MAdvertise B4s adapter.
 */
public class MAdvertiseB4sAdapter {

    private final static String TAG = "MAdvertiseB4sAdapter";

    /**
     * Init B4s adapter.
     *
     * @param beacon the beacon
     * @param app    the app
     */
    public static void initB4sAdapter(MAdvertiseBeacon beacon, Application app){
        String appId = (String) beacon.getParams().get("appId");
        // A null or empty appId skips all SDK setup, so nothing is thrown and only a debug line is
        // written.
        if(appId!=null && !appId.isEmpty()){
            B4SSettings settings = B4SSettings.init(app, appId);
            settings.setShouldEnforceBluetooth(true);
            settings.setShouldLogScanning(MNGConstants.DEBUG_MODE);
            settings.setShouldLogMatching(MNGConstants.DEBUG_MODE);
            NotificationService.registerDeepLinkStyle(NotificationService.DeepLinkStyle.BroadcastReceiver);
            MonitoringManager.ensureMonitoringService(app);
            MNGDebugLog.d(TAG, "init beacon " + beacon.getAdapterName());
        }else{
            MNGDebugLog.d(TAG, "invalid appId");
        }
    }
}
