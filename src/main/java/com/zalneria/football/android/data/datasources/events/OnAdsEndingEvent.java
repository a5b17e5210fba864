/*
 * Empty marker type; its class alone identifies the notification.
 */
package com.zalneria.football.android.data.datasources.events;

public class OnAdsEndingEvent {
}
