/*
 * Request body for creating a video, filled through setters and serialized by Gson. Only key has a
 * getter, so the other values are written here but never read back.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Body of a new video: the uploaded S3 key, its tag ids and mime types.
 */
public class ApiPostVideo {

    /**
     * Primitive int, so an author id that was never set is serialized as 0 rather than left out.
     */
    @SerializedName("author_id")
    @Expose
    private int authorId;

    /**
     * Holds tag ids as Integers, whereas uploadVideo in IVideosDatasource takes Tag objects.
     */
    @SerializedName("tags")
    @Expose
    private List<Integer> tags;

    /**
     * A plain String, so the date format sent is whatever the caller passes to setUploadedAt.
     */
    @SerializedName("uploaded_at")
    @Expose
    private String uploadedAt;

    @SerializedName("key")
    @Expose
    private String key;

    @SerializedName("video_mime_type")
    @Expose
    private String videoMimeType;

    @SerializedName("thumbnail_mime_type")
    @Expose
    private String thumbnailMimeType;

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setTags(List<Integer> tags) {
        this.tags = tags;
    }

    public void setUploadedAt(String uploadedAt) {
        this.uploadedAt = uploadedAt;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setVideoMimeType(String videoMimeType) {
        this.videoMimeType = videoMimeType;
    }

    public void setThumbnailMimeType(String thumbnailMimeType) {
        this.thumbnailMimeType = thumbnailMimeType;
    }
}
