/*
 * Reads and writes one private preferences entry holding a WsConfiguration's enum name.
 * DatasourceFactory builds a new configurator on every request, so a choice saved here applies to
 * the next datasource handed out.
 */
package com.zalneria.football.android.data.datasources.factory;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the chosen WsConfiguration on the device; PRODUCTION until another one is chosen.
 */
public class DatasourceConfigurator {

    private static final String SHARED_PREFERENCES_NAME = "com.zalneria.football.android.data.DatasourceConfigurator";
    private static final String WS_CONFIGURATION_KEY = "ws_configuration";

    private final SharedPreferences sharedPreferences;

    public DatasourceConfigurator(Context context) {
        // Uses the application context, so keeping this object does not hold on to an Activity.
        sharedPreferences = context.getApplicationContext().getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public WsConfiguration getWsConfiguration() {
        String name = sharedPreferences.getString(WS_CONFIGURATION_KEY, null);
        // Matching by name instead of valueOf means a stored value that is null or matches no
        // constant falls back to PRODUCTION instead of throwing.
        for (WsConfiguration configuration : WsConfiguration.values()) {
            if (configuration.name().equals(name)) {
                return configuration;
            }
        }
        return WsConfiguration.PRODUCTION;
    }

    public void setWsConfiguration(WsConfiguration configuration) {
        sharedPreferences.edit().putString(WS_CONFIGURATION_KEY, configuration.name()).apply();
    }
}
