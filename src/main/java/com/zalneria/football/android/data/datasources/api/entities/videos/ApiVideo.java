/*
 * Gson-mapped video received from the API: playback and thumbnail URLs, counters, the publication
 * date as a raw string, author, status string, tags, and an ad flag with its link. Fields are
 * filled by reflection from matching JSON keys, and the accessors pass values through unchanged.
 * tags, native_ad and link_url have getters only, so they are set only by parsing.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiTag;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiUser;

import java.util.List;

public class ApiVideo {
    @SerializedName("url")
    @Expose
    private String url;

    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("thumbnail")
    @Expose
    private String thumbnail;

    /**
     * Boxed Integer, like likeCount: a missing count leaves null, so callers must check before
     * unboxing.
     */
    @SerializedName("seen_count")
    @Expose
    private Integer seenCount;

    @SerializedName("like_count")
    @Expose
    private Integer likeCount;

    /**
     * Kept as the string the server sends; no date parsing happens here.
     */
    @SerializedName("publication_date")
    @Expose
    private String publicationDate ;

    @SerializedName("author")
    @Expose
    private ApiUser author;

    /**
     * Plain string rather than an enum, so any value the server sends is accepted as is.
     */
    @SerializedName("status")
    @Expose
    private String status;

    @SerializedName("tags")
    @Expose
    private List<ApiTag> tags;

    /**
     * Primitive boolean, so a missing native_ad key reads as false rather than null, unlike the
     * boxed counters above.
     */
    @SerializedName("native_ad")
    @Expose
    private boolean native_ad;

    @SerializedName("link_url")
    @Expose
    private String link_url;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Integer getSeenCount() {
        return seenCount;
    }

    public void setSeenCount(Integer seenCount) {
        this.seenCount = seenCount;
    }

    /**
     * @return The likeCount
     */
    public Integer getLikeCount() {
        return likeCount;
    }

    /**
     * @param likeCount The like_count
     */
    public void setLikeCount(Integer likeCount) {
        this.likeCount = likeCount;
    }

    /**
     * @return The publicationDate
     */
    public String getPublicationDate() {
        return publicationDate;
    }

    /**
     * @param publicationDate The publication_date
     */
    public void setPublicationDate(String publicationDate) {
        this.publicationDate = publicationDate;
    }

    /**
     * @return The author
     */
    public ApiUser getAuthor() {
        return author;
    }

    /**
     * @param author The author
     */
    public void setAuthor(ApiUser author) {
        this.author = author;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public List<ApiTag> getTags() {
        return tags;
    }

    public boolean isNative_ad() {
        return native_ad;
    }

    public String getLink_url() {
        return link_url;
    }
}
