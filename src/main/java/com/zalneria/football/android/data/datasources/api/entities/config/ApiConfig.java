/*
 * Top-level server configuration read from the config object. It holds thumbnail and avatar image
 * settings, video limits, an ads block, launch and swipe counts, several URLs, a page count and a
 * delay in milliseconds. ApiGetConfigEnveloppe wraps it, and ApiConfigMapper reads every getter to
 * build the domain Config. The mapper treats a null avatar or ads block as absent, but it expects
 * thumbnail and video to be present.
 */
package com.zalneria.football.android.data.datasources.api.entities.config;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiConfig {

    /**
     * Required: ApiConfigMapper reads its compression rate and size with no null check. Being
     * protected, it is also reachable from subclasses and from this package.
     */
    @Expose
    @SerializedName("thumbnail")
    protected ApiConfigImage thumbnail;

    /**
     * Optional. When it is null, the mapper uses -1 for width and height and 1.0 for the
     * compression rate.
     */
    @Expose
    @SerializedName("avatar")
    protected ApiConfigImage avatar;

    /**
     * Required: the mapper reads max duration and max size from it with no check.
     */
    @Expose
    @SerializedName("video")
    private ApiConfigVideo video;

    @Expose
    @SerializedName("ads")
    private ApiAds ads;

    /**
     * The boxed Integer fields stay null when their key is missing, and the mapper hands them to
     * Config as they are.
     */
    @Expose
    @SerializedName("nb_app_launch_before_rating_popup")
    private Integer nbAppLaunchBeforeRatingPopup;

    @Expose
    @SerializedName("nb_swipe_before_upload_incentive")
    private Integer nbSwipeBeforeUploadIncentive;

    @Expose
    @SerializedName("cgu_url")
    private String cguUrl;

    @Expose
    @SerializedName("video_share_url")
    private String videoShareUrl;

    @Expose
    @SerializedName(value = "default_page_count")
    private Integer defaultPageCount;

    /**
     * The key string must match the JSON key letter for letter, because Gson matches
     * SerializedName values literally.
     */
    @Expose
    @SerializedName(value = "nb_milliseconds_before_adverstising")
    private Integer nbMillisecondsBeforeAdverstising;

    @Expose
    @SerializedName("cdiscount_url")
    private String cDiscountUrl;

    public ApiConfigImage getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(ApiConfigImage thumbnail) {
        this.thumbnail = thumbnail;
    }

    public ApiConfigImage getAvatar() {
        return avatar;
    }

    public void setAvatar(ApiConfigImage avatar) {
        this.avatar = avatar;
    }

    public ApiConfigVideo getVideo() {
        return video;
    }

    public void setVideo(ApiConfigVideo video) {
        this.video = video;
    }

    public ApiAds getAds() {
        return ads;
    }

    public void setAds(ApiAds ads) {
        this.ads = ads;
    }

    public Integer getNbAppLaunchBeforeRatingPopup() {
        return nbAppLaunchBeforeRatingPopup;
    }

    public void setNbAppLaunchBeforeRatingPopup(Integer nbAppLaunchBeforeRatingPopup) {
        this.nbAppLaunchBeforeRatingPopup = nbAppLaunchBeforeRatingPopup;
    }

    public Integer getNbSwipeBeforeUploadIncentive() {
        return nbSwipeBeforeUploadIncentive;
    }

    public void setNbSwipeBeforeUploadIncentive(Integer nbSwipeBeforeUploadIncentive) {
        this.nbSwipeBeforeUploadIncentive = nbSwipeBeforeUploadIncentive;
    }

    public String getCguUrl() {
        return cguUrl;
    }

    public void setCguUrl(String cguUrl) {
        this.cguUrl = cguUrl;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    /**
     * cDiscountUrl and nbMillisecondsBeforeAdverstising have getters but no setters, so only
     * deserialization fills them.
     */
    public String getCDiscountUrl() {
        return cDiscountUrl;
    }

    public void setVideoShareUrl(String videoShareUrl) {
        this.videoShareUrl = videoShareUrl;
    }

    public Integer getDefaultPageCount() {
        return defaultPageCount;
    }

    public void setDefaultPageCount(Integer defaultPageCount) {
        this.defaultPageCount = defaultPageCount;
    }

    public Integer getNbMillisecondsBeforeAdverstising() {
        return nbMillisecondsBeforeAdverstising;
    }
}
