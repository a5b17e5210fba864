/*
 * Contract each analytics backend implements; the manager forwards every call to each one.
 */
package com.zalneria.football.android.data.datasources.analytics;

public interface IAnalyticsTracker {
    void setUserId(String userId);
    void sendPage(AnalyticsPage page);
    void sendAction(AnalyticsAction action);
}
