/*
 * Turns a deserialized ApiConfig into the domain Config in one pass. Image sizes are parsed from
 * width-by-height strings, and a missing compression rate defaults to 1.0. A missing avatar falls
 * back to defaults and a missing ads block to nulls. Thumbnail and video are read without null
 * checks, so they must be present. Every other value goes to Config.newInstance unchanged.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import android.text.TextUtils;
import android.util.Pair;

import com.zalneria.football.android.data.datasources.api.entities.config.ApiAds;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiConfig;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiConfigImage;
import com.zalneria.football.android.data.datasources.api.entities.config.ApiConfigVideo;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.config.Config;

import timber.log.Timber;

public class ApiConfigMapper implements Mapper<ApiConfig, Config> {
    @Override
    public Config map(ApiConfig apiConfig) {
        ApiConfigImage thumbnail = apiConfig.getThumbnail();
        float thumbnailCompressionRate = (thumbnail.getCompressionRate() != null) ? thumbnail.getCompressionRate().floatValue() : 1.0f;
        // For example, a size of 320x180 gives width 320 and height 180. An empty or unparseable
        // size gives 0 for each part that was not read.
        Pair<Integer, Integer> thumbnailSize = parseThumbnailSize(thumbnail.getSize());
        int thumbnailWidth = thumbnailSize.first.intValue();
        int thumbnailHeight = thumbnailSize.second.intValue();

        ApiConfigImage avatar = apiConfig.getAvatar();
        float avatarCompressionRate = 1.0f;
        // A width and height of -1 mark an absent avatar. This is distinct from the 0 that
        // parseThumbnailSize returns when an avatar is present but has a bad or empty size.
        int avatarWidth = -1;
        int avatarHeight = -1;
        if (avatar != null) {
            avatarCompressionRate = (avatar.getCompressionRate() != null) ? avatar.getCompressionRate().floatValue() : 1.0f;
            Pair<Integer, Integer> avatarSize = parseThumbnailSize(avatar.getSize());
            avatarWidth = avatarSize.first.intValue();
            avatarHeight = avatarSize.second.intValue();
        }
        ApiConfigVideo apiVideo = apiConfig.getVideo();

        ApiAds apiAds = apiConfig.getAds();

        // The ad fields stay null when the ads block is missing, so Config receives nulls rather
        // than defaults.
        String adVideoUrl = null;
        String adVideoThumbnailUrl = null;
        String adActionUrl = null;
        Integer adInterval = null;

        if (apiAds != null) {
            adVideoUrl = apiAds.getAdVideoUrl();
            adVideoThumbnailUrl = apiAds.getAdVideoThumbnailUrl();
            adActionUrl = apiAds.getAdActionUrl();
            adInterval = apiAds.getAdInterval();
        }

        return Config.newInstance(
                thumbnailWidth, thumbnailHeight, thumbnailCompressionRate,
                avatarWidth, avatarHeight, avatarCompressionRate,
                apiVideo.getMaxDuration(), apiVideo.getMaxSize(),
                adVideoUrl, adVideoThumbnailUrl, adActionUrl, adInterval,
                apiConfig.getNbAppLaunchBeforeRatingPopup(),
                apiConfig.getNbSwipeBeforeUploadIncentive(),
                apiConfig.getCguUrl(), apiConfig.getVideoShareUrl(), apiConfig.getCDiscountUrl(),
                apiConfig.getDefaultPageCount(), apiConfig.getNbMillisecondsBeforeAdverstising());
    }

    /**
     * Splits on a lowercase or uppercase x. For example, 640X480 gives (640, 480), 640 alone gives
     * (640, 0), and x480 gives (0, 0) because parsing the empty first part throws.
     */
    private Pair<Integer, Integer> parseThumbnailSize(String size) {
        int thumbnailWidth = 0;
        int thumbnailHeight = 0;
        if (!TextUtils.isEmpty(size)) {
            String[] split = size.split("[xX]");
            try {
                if (split.length > 0) {
                    thumbnailWidth = Integer.parseInt(split[0]);
                    // Width is assigned before height is parsed, so 640xabc keeps 640 and leaves
                    // height at 0.
                    if (split.length > 1) {
                        thumbnailHeight = Integer.parseInt(split[1]);
                    }
                }
            } catch (NumberFormatException e) {
                // A bad number is only logged at debug level, and any value parsed before the
                // failure is kept.
                Timber.d(e, "Impossible to parse thumbnail size received from server : %s", size);
            }
        }
        // Always returns a non-null pair of non-null Integers, so callers can unbox first and
        // second directly.
        return new Pair<>(thumbnailWidth, thumbnailHeight);
    }
}
