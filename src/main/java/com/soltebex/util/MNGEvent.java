/*
 * Record of one SDK call for analytics. The constructor captures the start time, placement, method
 * name, network class, carrier name and capping values. The record then gathers stack entries and
 * an optional banner size or auto-display flag, and onEnd closes it with an end time and a status.
 * getJson turns it into the JSON object that the event task appends to the stored event queue.
 */
package com.soltebex.util;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MNGEvent {

    private Date mStart;
    private Date mEnd;
    private String mStatus;
    private String mPlacmentId;
    private String mMethod;
    private String mConnexion;
    private String mCarrierName;
    private String mMaxCapping;
    private String mCurrentCapping;
    private MNGPreference mPreferences;
    private MNGFrame mFrame;
    private String mAutoDisplay;
    private ArrayList<MNGStack> mngStackList;
    private static final String TAG = MNGEvent.class.getSimpleName();

    /**
     * Capping values are stored as strings: the maximum is stored one higher than passed, and a
     * negative current capping is clamped to 0. Example: currentCapping -1 and maxCapping 4 give
     * "0" and "5".
     */
    public MNGEvent(Context context, String placementId, String method, int currentCapping, int maxCapping, MNGPreference preferences) {
        mStart = new Date();
        this.mPlacmentId = placementId;
        this.mMethod = method;
        this.mConnexion = MNGUtils.getNetworkClass(context);
        // The carrier name comes from the telephony system service's network operator name.
        TelephonyManager manager = (TelephonyManager) context.getApplicationContext().getSystemService(
                Context.TELEPHONY_SERVICE);
        this.mCarrierName = manager.getNetworkOperatorName();

        this.mMaxCapping =""+(maxCapping+1)  ;
        if(currentCapping<0)
            this.mCurrentCapping="0";
        else
            this.mCurrentCapping = ""+currentCapping;

        this.mPreferences = preferences;
        this.mngStackList = new ArrayList<MNGStack>();
    }

    public void addStack(MNGStack mMNGStack) {
        mngStackList.add(mMNGStack);
    }

    /**
     * getJson reads mEnd, so until this runs the end timestamp is built from null.
     */
    public void onEnd(String status) {
        mEnd = new Date();
        this.mStatus = status;
    }

    public JSONObject getJson() {
        JSONObject json = new JSONObject();

        try {
            // Both timestamps use the same pattern through MNGUtils, ending in a numeric zone
            // offset.
            json.put("start", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ",mStart));
            json.put("end", MNGUtils.getStringTimeStamp("yyyy-MM-dd'T'HH:mm:ss.SSSSSSZ",mEnd));
            json.put("placementId", mPlacmentId);
            json.put("method", mMethod);
            json.put("connexion", mConnexion);
            json.put("carrier_name", mCarrierName);

            json.put("currentCapping", mCurrentCapping);
            json.put("maxCapping", mMaxCapping);
            json.put("status", mStatus);

            // Extras depend on the method: the frame is written only for "createBanner" after
            // addExtra(w, h), and autoDisplay only for "createInterstitial" after
            // addExtra(boolean). For any other method both are left out.
            if ("createBanner".equals(mMethod) && mFrame != null) {
                JSONObject size = new JSONObject();
                size.put("w", mFrame.getWidth());
                size.put("h", mFrame.getHeight());
                json.put("frame", size);
            } else if ("createInterstitial".equals(mMethod) && mAutoDisplay != null) {
                // The flag was kept as a string and is turned back into a JSON boolean here.
                json.put("autoDisplay", Boolean.valueOf(mAutoDisplay));
            }

            // An empty object is written when no preferences were given, so "preferences" is
            // always present.
            if(mPreferences!=null) {
                json.put("preferences", mPreferences.getJson());
            }
            else{
                JSONObject prefJson=new JSONObject();
                json.put("preferences",prefJson);
            }
            JSONArray array = new JSONArray();

            for (MNGStack stack : mngStackList) {
                array.put(stack.getJson());
            }

            json.put("stack", array);

        } catch (JSONException e) {
            MNGDebugLog.e(TAG, e.toString());
        }

        return json;
    }

    public void addExtra (int w,int h){
        mFrame = new MNGFrame(w,h);
    }

    public void addExtra (boolean autoDisplay){
        mAutoDisplay = String.valueOf(autoDisplay);
    }

}
