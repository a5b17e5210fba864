/*
 * Single entry point the app calls to report the user, screens and events.
 */
package com.zalneria.football.android.data.datasources.analytics;

public interface IAnalyticsManager {
    void setUserId(String userId);
    void sendPage(AnalyticsPage page);
    void sendAction(AnalyticsAction action);
}
