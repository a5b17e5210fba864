/*
 * Sends analytics to Google Analytics through one Tracker configured from the global_tracker XML
 * resource. A page is sent as a screen view after the screen name is set on the tracker, and an
 * action as an event carrying only the action string.
 */
package com.zalneria.football.android.data.datasources.analytics;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.zalneria.football.data.R;

public class GoogleAnalyticsTracker implements IAnalyticsTracker {

    private final Tracker tracker;

    public GoogleAnalyticsTracker(Context context){
        // The application context is passed on, so the tracker does not depend on the lifetime of
        // whatever context the caller handed in.
        Context appContext = context.getApplicationContext();
        GoogleAnalytics analytics = GoogleAnalytics.getInstance(appContext);
        tracker = analytics.newTracker(R.xml.global_tracker);
    }

    @Override
    public void setUserId(String userId){
        tracker.setClientId(userId);
    }

    @Override
    public void sendPage(AnalyticsPage page) {
        // The screen name is stored on the tracker and applies to this hit and to later hits until
        // it is set again.
        tracker.setScreenName(page.pageName());
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public void sendAction(AnalyticsAction action) {
        tracker.send(new HitBuilders.EventBuilder()
                .setAction(action.actionName())
                .build());
    }
}
