/*
 * Sends every analytics call on to a list of trackers, behind a process-wide instance. getInstance
 * returns the existing instance while the given list equals the stored one, and builds a new one
 * otherwise, using a double-checked lock on the class with a volatile field. Each forwarding
 * method walks the list in order and skips null entries.
 */
package com.zalneria.football.android.data.datasources.analytics;

import android.support.annotation.NonNull;

import java.util.List;

public class AnalyticsManager implements IAnalyticsManager {

    private static volatile AnalyticsManager instance;
    /**
     * Held by reference, not copied, so later changes the caller makes to this list show up in
     * later calls.
     */
    private final List<IAnalyticsTracker> trackerList;

    private AnalyticsManager(@NonNull List<IAnalyticsTracker> trackerList){
        this.trackerList = trackerList;
    }

    public static AnalyticsManager getInstance(@NonNull List<IAnalyticsTracker> trackerList){
        // List equality compares element by element, so a different list holding the same trackers
        // still reuses the instance; the second check inside the lock stops two threads from both
        // replacing it.
        if(instance == null || !instance.trackerList.equals(trackerList)){
            synchronized (AnalyticsManager.class) {
                if(instance == null || !instance.trackerList.equals(trackerList)){
                    instance = new AnalyticsManager(trackerList);
                }
            }
        }
        return instance;
    }

    @Override
    public void setUserId(String userId) {
        for(int i = 0, size = trackerList.size(); i < size; i++){
            IAnalyticsTracker tracker = trackerList.get(i);
            if(tracker != null){
                tracker.setUserId(userId);
            }
        }
    }

    @Override
    public void sendPage(AnalyticsPage page) {
        for(int i = 0, size = trackerList.size(); i < size; i++){
            IAnalyticsTracker tracker = trackerList.get(i);
            if(tracker != null){
                tracker.sendPage(page);
            }
        }
    }

    @Override
    public void sendAction(AnalyticsAction action) {
        for(int i = 0, size = trackerList.size(); i < size; i++){
            IAnalyticsTracker tracker = trackerList.get(i);
            if(tracker != null){
                tracker.sendAction(action);
            }
        }
    }
}
