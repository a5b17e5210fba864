/*
 * Reports analytics to Crashlytics as breadcrumbs: the user id becomes the crash user identifier,
 * and pages and actions become log lines prefixed with "Page " or "Event ".
 */
package com.zalneria.football.android.data.datasources.analytics;

import com.crashlytics.android.Crashlytics;

import java.util.Locale;

class CrashlyticsAnalyticsTracker implements IAnalyticsTracker {

    @Override
    public void setUserId(String userId) {
        Crashlytics.setUserIdentifier(userId);
    }

    @Override
    public void sendPage(AnalyticsPage page) {
        // Locale.US keeps the formatting fixed whatever the device locale is.
        Crashlytics.log(String.format(Locale.US, "Page %s", page.pageName()));
    }

    @Override
    public void sendAction(AnalyticsAction action) {
        Crashlytics.log(String.format(Locale.US, "Event %s", action.actionName()));
    }
}
