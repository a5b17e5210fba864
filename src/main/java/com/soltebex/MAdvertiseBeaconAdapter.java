/*
 * Reads beacon configurations from the stored dispatcher JSON and starts the SDK adapter each one
 * names. initBeacons is the entry point: it sets the flag that beacons need initialising, rebuilds
 * the static list in prepareBeacons, then walks that list in initAllBeacons. Parsed entries are
 * sorted with MAdvertiseBeaconsComparator. Only entries whose adapter is "b4s" are started, and
 * only when MNGUtils.isClass accepts that SDK's settings class name.
 */
package com.soltebex;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.soltebex.util.MAdvertiseBeacon;
import com.soltebex.util.MAdvertiseBeaconsComparator;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The type MAdvertise beacon adapter.
 */
public class MAdvertiseBeaconAdapter {

    private static final String TAG = "MAdvertiseBeaconAdapter";

    /**
     * Rebuilt from scratch on every prepareBeacons call. It is empty when no dispatcher is stored,
     * and after a JSON error it holds only what was parsed before the error.
     */
    private static ArrayList<MAdvertiseBeacon> listBeacons;
    /**
     * Set true once initBeacons passes its guard, even if parsing later fails; nothing here ever
     * resets it.
     */
    private static boolean mNeedToBeInit = false;

    /**
     * Init beacons.
     *
     * @param pContext the p context
     */
    public static void initBeacons(Context pContext) {
        // Only an Application context on API 18 or newer starts beacons; any other context or an
        // older device leaves the flag false and the list untouched.
        if (pContext instanceof Application && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            mNeedToBeInit = true;
            prepareBeacons(pContext);
            initAllBeacons((Application) pContext);
        }
    }

    private static void initAllBeacons(Application app) {
        MAdvertiseBeacon beacon;
        for (int i = 0; i < listBeacons.size(); i++) {
            beacon = listBeacons.get(i);
            // The isClass check guards the call into MAdvertiseB4sAdapter, whose code uses that
            // SDK's types; entries with any other adapter name are skipped.
            if (beacon.getAdapterName().equals("b4s") && MNGUtils.isClass("com.ezeeworld.b4s.android.sdk.B4SSettings")) {
                MAdvertiseB4sAdapter.initB4sAdapter(beacon, app);
            }
        }

    }

    private static void prepareBeacons(Context pContext) {

        listBeacons = new ArrayList<>();
        MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(pContext);
        String dispatcher = mngSharedPreferences.getDispatcher();

        if (dispatcher != null) {

            try {
                JSONObject json = new JSONObject(dispatcher);
                // Expected shape: {"beacons": [ {"name": {"priority": n, "adapter": "...",
                // "params": {...}}}, ... ]}, with the array read through getString and parsed
                // again.
                JSONArray jsonAdBeacons = new JSONArray(json.getString("beacons"));
                for (int i = 0; i < jsonAdBeacons.length(); i++) {

                    JSONObject jsonBeacon = jsonAdBeacons.getJSONObject(i);

                    // One array element may hold several named beacons, and every key becomes its
                    // own MAdvertiseBeacon; a missing priority, adapter or params field throws and
                    // ends parsing.
                    for (int j = 0; j < jsonBeacon.length(); j++) {

                        String beaconName = (String) jsonBeacon.names().get(j);
                        JSONObject jsonObjectBeacon = jsonBeacon.getJSONObject(beaconName);
                        int priority = jsonObjectBeacon.getInt("priority");
                        String adapterName = jsonObjectBeacon.getString("adapter");

                        JSONObject jsonObjectParams = jsonObjectBeacon.getJSONObject("params");
                        HashMap<String, String> mapParams = new HashMap<String, String>();

                        // Every param value is read with getString, so numbers and booleans are
                        // kept in their text form.
                        for (int k = 0; k < jsonObjectParams.length(); k++) {
                            mapParams.put(jsonObjectParams.names().getString(k), jsonObjectParams.getString(jsonObjectParams.names().getString(k)));
                        }

                        MAdvertiseBeacon beacon = new MAdvertiseBeacon(priority, adapterName, beaconName, mapParams);
                        listBeacons.add(beacon);
                    }

                }
                // sort list
                Collections.sort(listBeacons, new MAdvertiseBeaconsComparator());
            } catch (JSONException ex) {
                // A parse failure is only logged; entries read before it stay in the list,
                // unsorted, and are still initialised.
                MNGDebugLog.e(TAG, "JSONException :" + ex.toString());
            }
        } else {
            // With no stored dispatcher the list stays empty, so initAllBeacons does nothing.
            MNGDebugLog.e(TAG, "You have to Call SolteBexFactory.initialize(YOUR_APP_ID)");
        }
    }

    /**
     * Reports whether initBeacons got past its context and API-level guard, not whether any beacon
     * actually started.
     */
    public static boolean isNeedToInitBeacon(){
        return mNeedToBeInit;
    }
}
