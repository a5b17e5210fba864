/*
 * Gson mapping of the image settings. Both fields are boxed and stay null when the response omits
 * them.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Image settings from the config response; size is "<width>x<height>".
 */
public class ApiConfigImage {

    @Expose
    @SerializedName("compression_rate")
    private Float compressionRate;

    @Expose
    @SerializedName("size")
    private String size;

    /**
     * Float, not float, so null here means the response carried no rate, and callers must check
     * before unboxing.
     */
    public Float getCompressionRate() {
        return compressionRate;
    }

    public String getSize() {
        return size;
    }
}
