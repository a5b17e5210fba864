/*
 * Holds the ad settings from the ads object of the server config JSON: a video URL, its thumbnail
 * URL, an action URL and an interval, each bound to the snake_case key in its SerializedName
 * annotation. ApiConfigMapper copies all four into the domain Config, and passes nulls on when the
 * ads block is absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAds {

    @Expose
    @SerializedName("ad_video_url")
    private String adVideoUrl;

    @Expose
    @SerializedName("ad_video_thumbnail_url")
    private String adVideoThumbnailUrl;

    @Expose
    @SerializedName("ad_action_url")
    private String adActionUrl;

    /**
     * Boxed so that a missing ad_interval key stays null instead of becoming 0. The mapper
     * forwards it unchanged.
     */
    @Expose
    @SerializedName("ad_interval")
    private Integer adInterval;

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public void setAdVideoUrl(String adVideoUrl) {
        this.adVideoUrl = adVideoUrl;
    }

    public String getAdVideoThumbnailUrl() {
        return adVideoThumbnailUrl;
    }

    public void setAdVideoThumbnailUrl(String adVideoThumbnailUrl) {
        this.adVideoThumbnailUrl = adVideoThumbnailUrl;
    }

    public String getAdActionUrl() {
        return adActionUrl;
    }

    public void setAdActionUrl(String adActionUrl) {
        this.adActionUrl = adActionUrl;
    }

    public Integer getAdInterval() {
        return adInterval;
    }

    public void setAdInterval(Integer adInterval) {
        this.adInterval = adInterval;
    }
}
