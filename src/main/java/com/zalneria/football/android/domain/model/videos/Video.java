package com.zalneria.football.android.domain.model.videos;

import com.zalneria.football.android.domain.model.config.ConfigAds;
import com.zalneria.football.android.domain.model.user.ThirdUser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A video of the feed. Two videos are equal when their ids are; the editorial ad card built from
 * the config always has the same id, so every such card equals the others.
 */
public class Video {

    public static final int EDITORIAL_AD_ID = -1;

    private final int id;
    private final String url;
    private final String thumbnailUrl;
    private final int likeCount;
    private final Date publicationDate;
    private final ThirdUser author;
    private final List<Tag> tagList;
    private final boolean ready;
    private final boolean nativeAd;
    private final String nativeAdUrl;
    private final boolean editorialAd;

    public Video(int id, String url, String thumbnailUrl, int likeCount, Date publicationDate, ThirdUser author, List<Tag> tagList, boolean ready, boolean nativeAd, String nativeAdUrl) {
        this(id, url, thumbnailUrl, likeCount, publicationDate, author, tagList, ready, nativeAd, nativeAdUrl, false);
    }

    public Video(int id, String url, String thumbnailUrl, int likeCount, Date publicationDate, ThirdUser author, List<Tag> tagList) {
        this(id, url, thumbnailUrl, likeCount, publicationDate, author, tagList, true, false, null, false);
    }

    /**
     * The editorial ad card: the config's ad video, its thumbnail and its action URL.
     */
    public Video(ConfigAds configAds) {
        this(EDITORIAL_AD_ID, configAds.getAdVideoUrl(), configAds.getAdVideoThumbnailUrl(), 0, null, null,
                new ArrayList<Tag>(), true, false, configAds.getAdActionUrl(), true);
    }

    private Video(int id, String url, String thumbnailUrl, int likeCount, Date publicationDate, ThirdUser author, List<Tag> tagList, boolean ready, boolean nativeAd, String nativeAdUrl, boolean editorialAd) {
        this.id = id;
        this.url = url;
        this.thumbnailUrl = thumbnailUrl;
        this.likeCount = likeCount;
        this.publicationDate = publicationDate;
        this.author = author;
        this.tagList = tagList;
        this.ready = ready;
        this.nativeAd = nativeAd;
        this.nativeAdUrl = nativeAdUrl;
        this.editorialAd = editorialAd;
    }

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public Date getPublicationDate() {
        return publicationDate;
    }

    public ThirdUser getAuthor() {
        return author;
    }

    public List<Tag> getTagList() {
        return tagList;
    }

    public boolean isReady() {
        return ready;
    }

    public boolean isNativeAd() {
        return nativeAd;
    }

    public String getNativeAdUrl() {
        return nativeAdUrl;
    }

    public boolean isEditorialAd() {
        return editorialAd;
    }

    /**
     * True for both kinds of ad: the editorial card and a native ad sent by the web service.
     */
    public boolean isVideoAd() {
        return editorialAd || nativeAd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return id == ((Video) o).id;
    }

    @Override
    public int hashCode() {
        return id;
    }
}

