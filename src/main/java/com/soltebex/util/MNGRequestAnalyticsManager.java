/*
 * Uploads the queued tracking requests kept in MNGSharedPreferences and manages the upload
 * interval, through one lazily created shared instance. addRequest hands a product to a new
 * MNGRequestTask thread. sendAdRequests posts the stored JSON array together with the advertising
 * id as a header. On HTTP 200 it empties the queue, stores the interval taken from a response
 * header, and may start MNGAnalyticsService. Uploads started from a thread, and both getters, lock
 * on that same instance, so they never overlap.
 */
package com.soltebex.util;

import android.content.Context;
import android.content.Intent;

import com.soltebex.global.MNGConstants;
import com.soltebex.service.MNGAnalyticsService;
import com.soltebex.tasks.MNGRequestTask;

import java.io.IOException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;

public class MNGRequestAnalyticsManager {

    private static final String TAG = MNGRequestAnalyticsManager.class.getSimpleName();

    /**
     * Lazily created singleton instance
     */
    private static MNGRequestAnalyticsManager mInstance = null;

    /**
     * Creates the instance on the first call. It also serves as the lock used below, so
     * getInstance must run before any method that synchronizes on mInstance, or that lock would be
     * on null and throw NullPointerException.
     */
    public static MNGRequestAnalyticsManager getInstance () {
        if( mInstance == null ) {
            mInstance = new MNGRequestAnalyticsManager();
        }
        return mInstance;
    }

    // Private constructor
    private MNGRequestAnalyticsManager() { }

    /*
     * Add a request to queue
     */
    public void addRequest (String product, Context context) {
        // Passes mInstance rather than this; they are the same object once getInstance has created
        // it.
        MNGRequestTask requestTask = new MNGRequestTask(mInstance,product, context);
        requestTask.start();
    }

    public void sendAdRequestsFromThread(final Context context) {
        Thread rsyncThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Holding the singleton lock keeps this upload from overlapping getSendInterval,
                // getTrackingLength or another threaded upload.
                synchronized (mInstance) {
                    sendAdRequests(context);
                }
            }
        });
        rsyncThread.start();
    }


    /*
     * Deliver the device data to the server
     */
    public void sendAdRequests(Context aContext) {
        try {
            MNGSharedPreferences mSharedPreferences = new MNGSharedPreferences(aContext);
            // This is the queued JSON array text, or "" if it was never stored; it is posted as
            // the request body unchanged.
            String data = mSharedPreferences.getTrackingRequests();
            String appID = mSharedPreferences.getAppId();
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("android-id", MNGUtils.getAdvertisingId(aContext));
            MNGDebugLog.d(TAG, "Sending data to server " + data);
            // The last argument names the response header whose value comes back through
            // getExpires, here the next sync interval.
            MNGResponseObject httpresponse = MNGWebClient.executeHttpPost(
                    MNGConstants.WebService.adrequestUrl(appID), params, data, "Adrequest-Rsync-Interval");
            if (httpresponse.getResponseCode() == 200) {
                //RSYNC FINE SO REMOVE
                mSharedPreferences.setTrackingRequests(new JSONArray().toString());
                long newTime = Long.parseLong(httpresponse.getExpires());
                long oldTime = mSharedPreferences.getTrackingRequestsInterval();
                mSharedPreferences.setTrackingRequestsInterval(newTime);
                // The stored interval defaults to -1 when it was never set. Example: oldTime -1
                // and newTime 300 start the service even if it is already running. A newTime of 0
                // or less never starts it.
                if (newTime > 0 && ((!MNGUtils.isMyServiceRunning())|| (oldTime == -1))) {
                    // start service only if its not running or it is the first request
                    Intent analyticServiceIntent = new Intent(aContext, MNGAnalyticsService.class);
                    aContext.startService(analyticServiceIntent);
                }
                onSendRequestsSucceed();
            } else {
                onSendRequestsFailed();
            }
        } catch (JSONException e) {
            onSendRequestsFailed();
        } catch (IOException e) {
            onSendRequestsFailed();
        }catch(Exception e){
            onSendRequestsFailed();

        }
    }

    private void onSendRequestsFailed() {
        MNGDebugLog.e(TAG, "Send data did fail");
    }

    private void onSendRequestsSucceed() {
        MNGDebugLog.d(TAG, "Successfully delivered device data to server");
    }

    /**
     * Get tracking Requests sync interval
     * @param aContext
     * @return
     */
     public long getSendInterval(Context aContext){
        synchronized (mInstance) {
            MNGSharedPreferences mSharedPreferences = new MNGSharedPreferences(aContext);
            return mSharedPreferences.getTrackingRequestsInterval();
        }
    }

    /**
     * Get number of tracking requests data in queue
     * @param aContext
     * @return
     */
    public  int getTrackingLength(Context aContext){
        synchronized (mInstance) {
            MNGSharedPreferences mSharedPreferences = new MNGSharedPreferences(aContext);
            String data = mSharedPreferences.getTrackingRequests();
            // A key that was never set reads as "", so the count is 0 without trying to parse.
            if(data.isEmpty())
                return 0;
            try {
                JSONArray request = new JSONArray(data);
                return request.length();

            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Text that does not parse as a JSON array also counts as 0, after its stack trace is
            // printed.
            return 0;
        }
    }



}
