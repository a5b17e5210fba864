/*
 * Holds the config's video limits, a maximum duration and a maximum size. Both are boxed so that
 * absent keys stay null, and ApiConfigMapper passes both straight into Config.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfigVideo {
    @Expose
    @SerializedName("max_duration")
    private Integer maxDuration;

    @Expose
    @SerializedName("max_size")
    private Integer maxSize;

    public Integer getMaxDuration() {
        return maxDuration;
    }

    public void setMaxDuration(Integer maxDuration) {
        this.maxDuration = maxDuration;
    }

    public Integer getMaxSize() {
        return maxSize;
    }

    public void setMaxSize(Integer maxSize) {
        this.maxSize = maxSize;
    }
}
