/*
 * Turns API results into events for an ApiDatasource. The datasource is held only through a
 * WeakReference, so the delegate never keeps it alive, and once it has been collected, events are
 * silently dropped.
 */
package com.zalneria.football.android.data.datasources.api.delegates;

import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.BaseEvent;

import java.lang.ref.WeakReference;

public class ApiDatasourceDelegate {

    protected final WeakReference<ApiDatasource> datasourceWeak;

    public ApiDatasourceDelegate(final ApiDatasource datasource) {
        datasourceWeak = new WeakReference<>(datasource);
    }

    protected void postEventToDatasource(final BaseEvent event) {
        // Read the reference once into a local so the null check and the call use the same object.
        Datasource datasource = datasourceWeak.get();

        if (datasource != null) {
            datasource.postEvent(event);
        }
    }
}
