/*
 * Background thread that appends one analytics event's JSON to a JSON array kept in shared
 * preferences, then either makes sure the analytics service is running or, in immediate mode,
 * uploads the queue at once. run() holds the manager's monitor for the whole read-modify-write, so
 * it never interleaves with other code that locks the same manager instance while touching the
 * stored array. The stored interval chooses the mode: 0 drops the event, a positive value leaves
 * sending to the service, and -1 sends inline when online.
 */
package com.soltebex.tasks;

import android.content.Context;
import android.content.Intent;

import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.util.MNGEvent;
import com.soltebex.util.MNGEventAnalyticsManager;
import com.soltebex.util.MNGSharedPreferences;
import com.soltebex.util.MNGUtils;

import org.json.JSONArray;
import org.json.JSONException;

public class MNGEventTask extends Thread{

    private MNGEventAnalyticsManager mMNGEventManager;
    private MNGEvent mMNGEvent;
    private Context mContext;
    private static final String TAG = MNGEventTask.class.getSimpleName();

    public MNGEventTask(MNGEventAnalyticsManager eventManager, MNGEvent event, Context context){
        this.mMNGEventManager = eventManager;
        this.mMNGEvent = event;
        this.mContext = context;
    }

    @Override
    public void run(){

        super.run();

        // Locking the shared manager serializes this task with other writers of the stored event
        // string; without it two tasks could read the same array and one append would be lost.
        synchronized (mMNGEventManager) {
            try {
                MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(mContext);

                long time = mngSharedPreferences.getTrackingEventsInterval();
                // An interval of 0 means event tracking is off, so the event is discarded without
                // being stored.
                if (time == 0) {
                    MNGDebugLog.d(TAG, "This operation has been cancelled");
                    return;
                }
                String tracking = mngSharedPreferences.getTrackingEvents();
                if (!tracking.isEmpty()) {
                    updateData(tracking, mngSharedPreferences);
                } else {
                    createData(mngSharedPreferences);
                }

                // Example: an interval of 300 with no service running starts the service, while -1
                // skips the first branch and posts immediately if a network is available. A
                // positive interval with the service already running does neither.
                if (!MNGUtils.isMyServiceRunning() && time > 0) {
                    mContext.startService(new Intent(mContext, MNGAnalyticsService.class));
                } else if (time == -1 && MNGUtils.isOnline(mContext)) {
                    mMNGEventManager.sendAdEvents(mContext);
                }
            } catch (JSONException e) {
                MNGDebugLog.e(TAG, e.toString());
            } catch (Exception e) {
                MNGDebugLog.e(TAG, e.toString());
            }

        }
    }

    private void createData(MNGSharedPreferences mngSharedPreferences) throws JSONException{
        JSONArray events = new JSONArray();
        events.put(mMNGEvent.getJson());
        mngSharedPreferences.setTrackingEvents(events.toString());
    }

    /**
     * Parses the stored array, appends the event and writes the whole array back; a malformed
     * stored string throws JSONException, which run() only logs, and the event is not saved.
     */
    private void updateData(String tracking, MNGSharedPreferences mngSharedPreferences) throws JSONException{

        JSONArray events = new JSONArray(tracking);

        events.put(mMNGEvent.getJson());
        mngSharedPreferences.setTrackingEvents(events.toString());
    }

}
