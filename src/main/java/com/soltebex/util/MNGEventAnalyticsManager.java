/*
 * Singleton that queues analytics events and uploads them. addEvent hands each event to a new
 * MNGEventTask thread that appends it to the stored queue. sendAdEvents wraps the queue with
 * device and app fields, posts it, and on HTTP 200 empties the queue and stores the new sending
 * interval taken from the response. The single instance also serves as the lock: the event task,
 * sendAdEventsFromThread, getSendInterval and getTrackingLength all synchronize on it, so their
 * reads and writes of the stored queue run one at a time, while sendAdEvents itself takes no lock.
 */
package com.soltebex.util;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.soltebex.global.MNGConstants;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.tasks.MNGEventTask;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNGEventAnalyticsManager {

    public static final String TAG = MNGEventAnalyticsManager.class.getSimpleName();
    private static MNGEventAnalyticsManager mInstance = null;

    public static MNGEventAnalyticsManager getInstance() {
        if (mInstance == null)
            mInstance = new MNGEventAnalyticsManager();
        return mInstance;
    }

    private MNGEventAnalyticsManager() {

    }

    public void addEvent(MNGEvent event, Context context) {
        // Passes the singleton so that the task locks the same monitor as the methods here.
        Thread tasks = new MNGEventTask(mInstance, event, context);
        tasks.start();
    }

    public void sendAdEventsFromThread(final Context context) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                // Runs off the calling thread because sendAdEvents does network I/O, and holds the
                // lock so no task appends while the queue is read and cleared.
                synchronized (mInstance) {
                    sendAdEvents(context);
                }
            }
        }).start();

    }

    /**
     * When called through the event task or sendAdEventsFromThread, the instance lock is held,
     * which keeps appended events from falling between the read and the clear.
     */
    public void sendAdEvents(Context context) {
        try {
            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            String events = mngSharedPreferences.getTrackingEvents();
            String appId = mngSharedPreferences.getAppId();
            HashMap<String, String> header = new HashMap<String, String>();
            header.put("android-id", MNGUtils.getAdvertisingId(context));
            
            String tracking = getTracking(events, mngSharedPreferences, MNGUtils.getApplicationName(context), context);
            MNGDebugLog.d(TAG, "Sending data to server " + tracking);

            MNGResponseObject responseObject = MNGWebClient.executeHttpPost(MNGConstants.WebService.eventUrl(appId), header, tracking, "Event-Rsync-Interval");

            if (responseObject.getResponseCode() == 200) {

                // The queue is cleared only after a 200, so on any other response the events stay
                // stored for a later attempt.
                mngSharedPreferences.setTrackingEvents(new JSONArray().toString());
                long newValue = Long.parseLong(responseObject.getExpires());

                long oldValue = mngSharedPreferences.getTrackingEventsInterval();
                // The tasks treat 0 as off, so a reply of 0 is stored as -1, which switches to
                // immediate sending instead of disabling tracking.
                if (newValue == 0) {
                    newValue = -1;
                }
                mngSharedPreferences.setTrackingEventsInterval(newValue);

               // Starts the periodic service when the new interval is positive and the service is
               // either not running or the previous mode was immediate. Example: old -1 and new
               // 600 start the service even if isMyServiceRunning reports true.
               if (newValue > 0 && (!MNGUtils.isMyServiceRunning() || oldValue == -1)) {
                        context.startService(new Intent(context, MNGAnalyticsService.class));
                }
               onSendEventsSucceed();
            }
            else{
                onSendEventsFailed();
            }
        } catch (JSONException|IOException e) {
            onSendEventsFailed();
        } catch (Exception e) {
            onSendEventsFailed();
        }
    }

    private  void onSendEventsFailed() {
        MNGDebugLog.e(TAG, "Send data did fail");
    }

    private void onSendEventsSucceed() {
        MNGDebugLog.d(TAG, "Successfully delivered device data to server");
    }

    public long getSendInterval(Context context) {
        synchronized (mInstance) {
            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            long interval = mngSharedPreferences.getTrackingEventsInterval();
            return interval;
        }
    }

    /**
     * Number of queued events; an empty or unparsable stored string counts as 0.
     */
    public int getTrackingLength(Context context) {
        synchronized (mInstance) {

            MNGSharedPreferences mngSharedPreferences = new MNGSharedPreferences(context);
            String tracking = mngSharedPreferences.getTrackingEvents();
            int length = 0;
            if (!tracking.isEmpty()) {
                try {
                    length = new JSONArray(tracking).length();
                } catch (JSONException e) {
                    e.printStackTrace();
                    length = 0;
                }
            }

            return length;
        }
    }

    /**
     * Builds the upload body from app and device fields plus the stored events under "event"; the
     * version field is the version literal without its first character.
     */
    private String getTracking(String events, MNGSharedPreferences prefs, String appName, Context context) throws JSONException {
        JSONObject json = new JSONObject();

        json.put("appid", prefs.getAppId());
        json.put("version", "v2.5.2".substring(1, "v2.5.2".length()));
        json.put("appName", appName);
        json.put("bundleId", context.getPackageName());
        json.put("os", "Android");
        json.put("osVersion", Build.VERSION.RELEASE);
        json.put("ua", MNGUtils.buildUserAgent());
        json.put("deviceId", MNGUtils.getAdvertisingId(context));
        // JSONObject writes the Locale through its toString form.
        json.put("locale", context.getResources().getConfiguration().locale);
        // The stored string must be a JSON array; otherwise JSONException makes the send count as
        // failed.
        json.put("event", new JSONArray(events));

        return json.toString();
    }
}
