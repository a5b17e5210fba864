/*
 * Builds the shared analytics manager: the first call creates the tracker list once, and every
 * later call passes that same list, so AnalyticsManager keeps returning its existing instance.
 */
package com.zalneria.football.android.data.datasources.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsFactory {

    /**
     * Created lazily and never replaced, so only the first caller's Context is used to build the
     * Google tracker.
     */
    private static List<IAnalyticsTracker> trackerList;

    private AnalyticsFactory(){
    }

    public static IAnalyticsManager analyticsManager(Context context){
        if(trackerList == null){
            trackerList = new ArrayList<>();
            trackerList.add(new GoogleAnalyticsTracker(context));
            trackerList.add(new CrashlyticsAnalyticsTracker());
        }
        return AnalyticsManager.getInstance(trackerList);
    }
}
