package com.soltebex.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Wraps the private "mng_ads_file" preferences file. Every setter uses commit(), which writes
 * synchronously, so the value is persisted when the setter returns. Each new instance reads the
 * same file.
 */
public class MNGSharedPreferences {

    public static final String TAG = "MNGSharedPreferences";
    private final static String MNG_FILE_NAME_FLAG = "mng_ads_file";
    private final String MNG_Dispatcher_FLAG = "mng_dispatcher";
    private final String MNG_Expires_Date_FLAG = "mng_expire_date";

    private final String MNG_APP_ID_FLAG = "mng_app_id";
    private final String MNG_TRACKING_REQUESTS_FLAG = "mng_tracking_requests";
    private final String MNG_TRACKING_EVENTS_FLAG = "mng_tracking_events";
    private final String MNG_EVENT_INTERVAL_FLAG = "mng_event_interval";
    private final String MNG_REQUEST_INTERVAL_FLAG = "mng_request_interval";
    private final String MNG_DEBUG_MODE_FLAG = "mng_debug_mode";
    private final String MNG_CURRENT_CAPPING_KEY = "mng_current_capping";
    private final String MNG_MAX_CAPPING_KEY = "mng_max_capping";
    private final String MNG_INITIAL_CAPPING_SHIFT = "mng_initial_capping_shift";
    private final String MNG_IN_ALL_FLAG = "mng_in_all_flag";

    private SharedPreferences mSharedPreferences;

    /**
     * MNGSharedPreferences constructor.
     */
    public MNGSharedPreferences(Context aContext) {
        // MODE_PRIVATE limits the file to this app.
        mSharedPreferences = aContext.getSharedPreferences(MNG_FILE_NAME_FLAG, Context.MODE_PRIVATE);
    }

    /**
     * get Dispatcher URL string.
     * @return diapatcher string
     */
    public String getDispatcher() {
        return mSharedPreferences.getString(MNG_Dispatcher_FLAG, null);
    }

    /**
     * Sets dispatcher URL string.
     * @param aDispatcher string
     */
    public void setDispatcher(String aDispatcher) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MNG_Dispatcher_FLAG, aDispatcher);
        editor.commit();
    }

    /**
     * Gets saved dispatchers expires date.
     *
     * @return Dispatchers expires date.
     */
    public String getExpiresDate() {
        return mSharedPreferences.getString(MNG_Expires_Date_FLAG, null);
    }

    /**
     * sets dispatchers expires date.
     *
     * @param aExpireDate Dispatchers expires date.
     */
    public void setExpiresDate(String aExpireDate) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MNG_Expires_Date_FLAG, aExpireDate);
        editor.commit();
    }

    /**
     * Return the active app id stored
     * @return app id string
     */
    public String getAppId() {
        return mSharedPreferences.getString(MNG_APP_ID_FLAG, null);
    }

    /**
     * Save the active app id
     * @param aAppId
     */
    public void setAppId(String aAppId) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MNG_APP_ID_FLAG, aAppId);
        editor.commit();
    }


    /**
     * Return tracking listed requests string
     * @return return string format json formated list of tracking events
     */
    public String getTrackingRequests() {
        // Defaults to "" rather than null, so callers test isEmpty() before parsing the value as a
        // JSON array.
        return mSharedPreferences.getString(MNG_TRACKING_REQUESTS_FLAG,"");
    }

    /**
     * Set string format of tracking requests formated as json
     * @param aTrackingRequests
     */
    public void setTrackingRequests(String aTrackingRequests) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(MNG_TRACKING_REQUESTS_FLAG, aTrackingRequests);
        editor.commit();
    }

    /**
     * Return tracking listed events string
     * @return return string format json formated list of tracking events
     */
    public String getTrackingEvents() {
        // Defaults to "" rather than null when no events have been stored.
        return mSharedPreferences.getString(MNG_TRACKING_EVENTS_FLAG,"");
    }

    /**
     * Set string format of tracking events formated as json
     * @param aTrackingEvents
     */
    public void setTrackingEvents(String aTrackingEvents) {
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putString(MNG_TRACKING_EVENTS_FLAG, aTrackingEvents);			
		editor.commit();
    }
    /**
     * Set interval for requests sync
     * @param aTrackingRequestsSyncInterval
     */
    public void setTrackingRequestsInterval(long aTrackingRequestsSyncInterval) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(MNG_REQUEST_INTERVAL_FLAG, aTrackingRequestsSyncInterval);
        editor.commit();
    }

    /**
     * Get Interval alowed for next tracking requests sync
     * @return long time, -1 if not set
     */
    public Long getTrackingRequestsInterval() {
        // Returns a boxed Long. The value is -1 until something is stored, and sendAdRequests
        // relies on that to detect the first sync.
        return mSharedPreferences.getLong(MNG_REQUEST_INTERVAL_FLAG,-1);
    }

    /**
     * Set interval for events sync
     * @param aTrackingEventsSyncInterval
     */
    public void setTrackingEventsInterval(long aTrackingEventsSyncInterval) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putLong(MNG_EVENT_INTERVAL_FLAG, aTrackingEventsSyncInterval);
        editor.commit();
    }

    /**
     * Get Interval alowed for next tracking events sync
     * @return long time, -1 if not set
     */
    public long getTrackingEventsInterval() {
        // The value is -1 until an events interval has been stored.
        return mSharedPreferences.getLong(MNG_EVENT_INTERVAL_FLAG,-1);
    }

    /**
     * Set placement key and is json string
     * @param placemnetId placement id key
     * @param response json response string object
     */
    public void setPlacement(String placemnetId, String response){
        // The placement id is used as the raw key in the same file as the fixed keys above, so an
        // id equal to one of those names would share its entry.
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putString(placemnetId, response);
        editor.commit();
    }

    /**
     * Get placement for the placement id
     * @param aPlacemntId placement id
     * @return json string fomrat of placement
     */
    public String getPlacement(String aPlacemntId) {
        // Returns null when nothing has been saved for this id.
        return mSharedPreferences.getString(aPlacemntId,null);
    }

    /**
     * Set debug mode flag
     * @param aDebugMode flag
     */
    public void setDebugMode(boolean aDebugMode) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(MNG_DEBUG_MODE_FLAG, aDebugMode);
        editor.commit();
    }

    /**
     * Get stored value for debug mode
     * @return debug mode flag boolean value
     */
    public boolean getDebugMode() {
        // Returns false until a value has been stored.
        return mSharedPreferences.getBoolean(MNG_DEBUG_MODE_FLAG, false);
    }

    /**
     * Remove save placement for the demanded id
     * @param aPlacemntId placmeent id needed to remove
     */
    public void removePlacement(String aPlacemntId) {
        // Removes only the placement JSON. The capping entries stored under prefixed keys for the
        // same id remain.
        mSharedPreferences.edit().remove(aPlacemntId).commit();
    }

    /**
     * Set current capping placemnet
     * @param aPlacemntId current
     * @param aCurrent value
     */
    public void setCurrentCapping(String aPlacemntId,int aCurrent) {
        // The key is the prefix followed by the id, e.g. id "12" gives "mng_current_capping12", so
        // each placement keeps its own counter.
        String place_id = MNG_CURRENT_CAPPING_KEY.concat(aPlacemntId);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(place_id, aCurrent);
        editor.commit();
    }

    /**
     * Get current capping
     * @param aPlacemntId placement id
     * @return value of the current
     */
    public int getCurrentCapping(String aPlacemntId) {
        String place_id = MNG_CURRENT_CAPPING_KEY.concat(aPlacemntId);
        // Returns -2 when nothing is stored for this placement. The shift and max capping getters
        // use the same default.
        return mSharedPreferences.getInt(place_id, -2);
    }

    /**
     * Set initial capping shift
     * @param aPlacemntId placement id
     * @param aShift time to shift for value
     */
    public void setInitialCappingShift(String aPlacemntId,int aShift) {
        String place_id = MNG_INITIAL_CAPPING_SHIFT.concat(aPlacemntId);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(place_id, aShift);
        editor.commit();
    }

    /**
     * Get shifted time for this placement
     * @param aPlacemntId placement id
     * @return time in integer
     */
    public int getInitialCappingShift(String aPlacemntId) {
        String place_id = MNG_INITIAL_CAPPING_SHIFT.concat(aPlacemntId);
        // Returns -2 when no shift has been stored for this placement.
        return mSharedPreferences.getInt(place_id, -2);
    }

    /**
     * Set capping max value
     * @param aPlacemntId placement id
     * @param aCapping value to be set
     */
    public void setInitialCapping(String aPlacemntId,int aCapping) {
        // Both the initial capping setter and getter use the "mng_max_capping" prefix.
        String place_id = MNG_MAX_CAPPING_KEY.concat(aPlacemntId);
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putInt(place_id, aCapping);
        editor.commit();
    }

    /**
     * Get capping max value
     * @param aPlacemntId placement id
     * @return value of max capping
     */
    public int getInitialCapping(String aPlacemntId) {
        String place_id = MNG_MAX_CAPPING_KEY.concat(aPlacemntId);
        return mSharedPreferences.getInt(place_id, -2);
    }

    /**
     * indicate if this user is in all test group.
     * @param aInAll
     */
    public void setInAll(boolean aInAll) {
        SharedPreferences.Editor editor = mSharedPreferences.edit();
        editor.putBoolean(MNG_IN_ALL_FLAG, aInAll);
        editor.commit();
    }

    /**
     * Check if this user is in or not in all test group.
     * @return
     */
    public boolean isInAll() {
        // Returns false until a value has been stored.
        return mSharedPreferences.getBoolean(MNG_IN_ALL_FLAG, false);
    }
}
