package com.soltebex.util;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Records one adserver attempt, with its priority, timeout, start and end times, duration and
 * status, for serialization by getJson.
 */
public class MNGStack {


    private static final String TAG = MNGStack.class.getSimpleName();
    private String mAdserver;
    private String mPriority;
    private String mTimeout;
    private String mStatus;
    private Date mStart;
    private Date mEnd;
    private String mDuration = "0";
    /**
     * Create a new mng adaption layer object
     * @param aAdserver
     * @param aPriority
     */
    public MNGStack(String aAdserver, String aPriority) {
        this.mAdserver = aAdserver;
        this.mPriority = aPriority;
        // The status stays "7" until onEnd replaces it with the callback status.
        this.mStatus = "7";
    }

    /**
     * Called when this adaption layer start receive ad request
     * @param aTimeout
     */
    public void onStart(String aTimeout) {
        mTimeout = aTimeout;
        mStart = new Date();
        // The end time is set equal to the start, so getJson called before onEnd reports the same
        // instant for both and a duration of "0".
        mEnd = new Date();
    }

    /**
     * Called when adaption layer receive ad request callback
     * @param aStatus
     */
    public void onEnd(String aStatus) {
        mStatus = aStatus;
        mEnd = new Date();
        // The duration is stored in milliseconds as a string. It depends on onStart having set
        // mStart.
        mDuration = ""+MNGUtils.getDateDifferance(mStart, mEnd, TimeUnit.MILLISECONDS);
    }

    /**
     * return this adaption layer json
     * @return json json object
     */
    public JSONObject getJson () {
        // A JSONException leaves the result holding only the fields put before the failure.
        JSONObject result = new JSONObject ();
        try {
            result.put("adserver",this.mAdserver);
            result.put("priority",this.mPriority);
            result.put("timeout",this.mTimeout);
            result.put("start",MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ",mStart));
            result.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ",mEnd));
            result.put("duration",this.mDuration);
            result.put("status",this.mStatus);
        } catch (JSONException e) {
            MNGDebugLog.e(TAG, e.toString());
        }
        return result;
    }

}
