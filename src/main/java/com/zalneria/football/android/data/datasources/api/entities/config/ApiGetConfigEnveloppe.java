/*
 * Outer wrapper of the config response. The JSON body carries the configuration under a single
 * config key, and Gson places that object here.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGetConfigEnveloppe {

    @Expose
    @SerializedName("config")
    private ApiConfig config;

    public ApiConfig getConfig() {
        return config;
    }

    public void setConfig(ApiConfig config) {
        this.config = config;
    }
}
