/*
 * Immutable application settings. newInstance groups its flat parameters into a thumbnail
 * ConfigImage, an avatar ConfigImage, a ConfigVideo and a ConfigAds, then stores the remaining
 * values directly. One current Config is kept in ConfigManager through the static getCurrentConfig
 * and setCurrentConfig, and code elsewhere reads it via getters. The video limits are read through
 * this class because ConfigVideo's getters are package-private.
 */
package com.zalneria.football.android.domain.model.config;

public class Config {

    /**
     * Thumbnail and avatar share the ConfigImage type but are built from separate width, height
     * and rate parameters.
     */
    private final ConfigImage configThumbnail;
    private final ConfigImage configAvatar;
    private final ConfigVideo configVideo;
    private final ConfigAds configAds;
    /**
     * These boxed fields may be null. Their getters return Integer, so a caller that unboxes a
     * missing value into int gets NullPointerException.
     */
    private final Integer nbAppLaunchBeforeRatingPopup ;

    private final Integer nbSwipesBeforeUploadIncentive;

    private final String cguUrl ;
    private final String videoShareUrl;
    private final String cdiscountUrl;
    private final Integer defaultPageCount;
    private final Integer nbMillisecondsBeforeAdverstising;

    private Config(ConfigImage configThumbnail,ConfigImage configAvatar, ConfigVideo configVideo, ConfigAds configAds, Integer nbAppLaunchBeforeRatingPopup, Integer nbSwipesBeforeUploadIncentive, String cguUrl, String videoShareUrl, String cdiscountUrl, Integer defaultPageCount, Integer nbMillisecondsBeforeAdverstising) {
        this.configThumbnail = configThumbnail;
        this.configAvatar = configAvatar;
        this.configVideo = configVideo;
        this.configAds = configAds;
        this.nbAppLaunchBeforeRatingPopup = nbAppLaunchBeforeRatingPopup;
        this.nbSwipesBeforeUploadIncentive = nbSwipesBeforeUploadIncentive;
        this.cguUrl = cguUrl;
        this.videoShareUrl = videoShareUrl;
        this.cdiscountUrl = cdiscountUrl;
        this.defaultPageCount = defaultPageCount;
        this.nbMillisecondsBeforeAdverstising = nbMillisecondsBeforeAdverstising;
    }

    /**
     * Parameters arrive flat in this order: thumbnail width, height and rate; avatar width, height
     * and rate; video max duration and size; the four ad values; then the rest. Swapping two
     * adjacent ints still compiles. A null adInterval is accepted and turned into the disabled
     * marker by ConfigAds.
     */
    public static Config newInstance(int thumbnailWidth, int thumbnailHeight, float thumbnailCompressionRate, int avatarWidth, int avatarHeight, float avatarCompressionRate, int videoMaxDuration, int videoMaxSize, String adVideoUrl, String adVideoThumbnailUrl,String adActionUrl,Integer adInterval, Integer nbAppLaunchBeforeRatingPopup, Integer nbSwipesBeforeUploadIncentive, String cguUrl, String videoShareUrl, String cdiscountUrl, Integer defaultPageCount, Integer nbMillisecondsBeforeAdverstising) {
        return new Config(new ConfigImage(thumbnailWidth, thumbnailHeight, thumbnailCompressionRate),new ConfigImage(avatarWidth, avatarHeight, avatarCompressionRate), new ConfigVideo(videoMaxDuration, videoMaxSize),new ConfigAds(adVideoUrl, adVideoThumbnailUrl,adActionUrl, adInterval), nbAppLaunchBeforeRatingPopup, nbSwipesBeforeUploadIncentive, cguUrl, videoShareUrl, cdiscountUrl, defaultPageCount, nbMillisecondsBeforeAdverstising);
    }

    public static Config getCurrentConfig() {
        // Returns null until setCurrentConfig has been called.
        return ConfigManager.INSTANCE.getCurrentConfig();
    }

    public static void setCurrentConfig(Config config) {
        ConfigManager.INSTANCE.setCurrentConfig(config);
    }

    public int getVideoMaxDuration() {
        return configVideo.getMaxDuration();
    }

    public int getVideoMaxSize() {
        return configVideo.getMaxSize();
    }

    /**
     * Treats maxSize as mebibytes: 10 gives 10 * 1024 * 1024 = 10485760 bytes. The product is int,
     * so 2047 is the largest value that fits; 2048 wraps to -2147483648.
     */
    public int getVideoMaxSizeInBytes() {
        return getVideoMaxSize() * 1024 * 1024;
    }

    public Integer getNbAppLaunchBeforeRatingPopup() {
        return nbAppLaunchBeforeRatingPopup;
    }

    public Integer getNbSwipesBeforeUploadIncentive() {
        return nbSwipesBeforeUploadIncentive;
    }

    public String getCguUrl() {
        return cguUrl;
    }

    public String getVideoShareUrl() {
        return videoShareUrl;
    }

    public String getCdiscountUrl() {
        return cdiscountUrl;
    }

    public ConfigImage getConfigThumbnail() {
        return configThumbnail;
    }

    public ConfigImage getConfigAvatar() {
        return configAvatar;
    }

    public ConfigAds getConfigAds() {
        return configAds;
    }

    public Integer getDefaultPageCount() {
        return defaultPageCount;
    }

    public Integer getNbMillisecondsBeforeAdverstising() {
        return nbMillisecondsBeforeAdverstising;
    }
}
