/*
 * Advertising settings: video URL, thumbnail URL, action URL and the interval. A missing interval
 * is stored as -1, and isAdEnabled decides from the interval and the URLs whether ads can run.
 */
package com.zalneria.football.android.domain.model.config;

public class ConfigAds {

    private static final int AD_INTERVAL_DISABLED = -1;

    private final String adVideoUrl;
    private final String adVideoThumbnailUrl;
    private final String adActionUrl;
    private final int adInterval;

    public ConfigAds(String adVideoUrl, String adVideoThumbnailUrl,String adActionUrl, Integer adInterval) {
        this.adVideoUrl = adVideoUrl;
        this.adVideoThumbnailUrl = adVideoThumbnailUrl;
        this.adActionUrl = adActionUrl;
        // A null interval becomes -1, so getAdInterval never unboxes null. A caller passing -1
        // explicitly disables ads in the same way.
        this.adInterval = (adInterval == null? AD_INTERVAL_DISABLED : adInterval);
    }

    public String getAdVideoUrl() {
        return adVideoUrl;
    }

    public String getAdVideoThumbnailUrl() {
        return adVideoThumbnailUrl;
    }

    public String getAdActionUrl() {
        return adActionUrl;
    }

    public int getAdInterval() {
        return adInterval;
    }

    /**
     * Ads are on only when the interval is not -1 and both the video URL and the action URL are
     * non-empty. The thumbnail URL is not checked, and 0 or other negative intervals count as
     * enabled. For example, interval 5 with an empty action URL gives false.
     */
    public boolean isAdEnabled() {
        return adInterval != AD_INTERVAL_DISABLED &&
                adVideoUrl != null && adVideoUrl.length() > 0 &&
                adActionUrl != null && adActionUrl.length() > 0;
    }
}
