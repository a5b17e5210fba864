/*
 * Background thread that counts ad requests per placement id in a JSON array stored in shared
 * preferences, each entry an object with "p" for the placement and "n" for its count. run() locks
 * the shared request manager across the read, update and write so concurrent tasks don't overwrite
 * each other's counts. It then uses the stored interval to choose between starting the analytics
 * service and sending immediately. An interval of 0 leaves the counts untouched.
 */
package com.soltebex.tasks;

import android.content.Context;
import android.content.Intent;

import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGRequestAnalyticsManager;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNGRequestTask extends Thread {


    private MNGRequestAnalyticsManager mMNGRequestManager;
    private String placementId;
    private Context mContext;

    private static final String TAG = MNGRequestTask.class.getSimpleName();

    public MNGRequestTask(MNGRequestAnalyticsManager reqManager, String placementId, Context context) {
        this.mMNGRequestManager = reqManager;
        this.placementId = placementId;
        this.mContext = context;
    }

    @Override
    public void run() {
        super.run();
        synchronized (mMNGRequestManager) {
            try {
                MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(mContext);
                long time = mngSharedPreferences.getTrackingRequestsInterval();

                // An interval of 0 disables request tracking, so this request is not counted.
                if (time == 0) {
                    MNGDebugLog.d(TAG, "This operation has been cancelled");
                    return;
                }
                String tracking = mngSharedPreferences.getTrackingRequests();

                if (!tracking.isEmpty()) {
                    updateData(tracking, mngSharedPreferences);
                } else {
                    createData(mngSharedPreferences);
                }

                // A positive interval leaves sending to the service and -1 sends now when online;
                // any other negative value only records the count.
                if (!MNGUtils.isMyServiceRunning() && time > 0) {
                    mContext.startService(new Intent(mContext, MNGAnalyticsService.class));
                } else if (time == -1 && MNGUtils.isOnline(mContext)) {
                    mMNGRequestManager.sendAdRequests(mContext);
                }
            } catch (JSONException e) {
                MNGDebugLog.e(TAG, e.toString());
            } catch (Exception e) {
                MNGDebugLog.e(TAG, e.toString());
            }
        }
    }

    /**
     * Builds the first entry for a placement, with its count starting at 1.
     */
    private JSONObject createPlacement(String placementId) throws JSONException {
        JSONObject placement = new JSONObject();
        placement.put("p", placementId);
        placement.put("n", 1);
        return placement;
    }

    private void createData(MNGSharedPreferences mngSharedPreferences) throws JSONException {
        JSONArray events = new JSONArray();
        events.put(createPlacement(placementId));
        mngSharedPreferences.setTrackingRequests(events.toString());
    }

    /**
     * Linear search for a matching "p"; the loop condition stops at the first match, so only that
     * entry is incremented. Example: stored [{"p":"a","n":2}] with placementId "a" becomes
     * [{"p":"a","n":3}], while placementId "b" instead appends {"p":"b","n":1}.
     */
    private void updateData(String tracking, MNGSharedPreferences mngSharedPreferences) throws JSONException {
        JSONArray placements = new JSONArray(tracking);
        boolean isNewPlacment = true;
        for (int pos = 0; (isNewPlacment) && pos < placements.length(); pos++) {
            // Each element is read as a string and parsed again, so the edited object is a
            // separate one and has to be put back at pos.
            JSONObject placement = new JSONObject(placements.getString(pos));

            // get("p") throws JSONException when an entry has no "p", which aborts the update;
            // run() logs it and nothing is written.
            if (placementId.equals(placement.get("p"))) {
                long number = placement.getLong("n");
                number += 1;
                placement.put("p", placementId);
                placement.put("n", number);
                placements.put(pos, placement);
                isNewPlacment = false;
            }
        }
        if (isNewPlacment) {
            placements.put(createPlacement(placementId));
        }

        mngSharedPreferences.setTrackingRequests(placements.toString());
    }
}
