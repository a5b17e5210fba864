/*
 * Wraps a video-list response, mapping the "videos" array to a list of ApiVideo.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ApiGetVideosEnveloppe {

    /**
     * Starts as an empty list, so getVideos returns no videos rather than null when the key is
     * absent from the response.
     */
    @SerializedName("videos")
    @Expose
    private List<ApiVideo> videos = new ArrayList<ApiVideo>();

    /**
     * @return The videos
     */
    public List<ApiVideo> getVideos() {
        return videos;
    }

    /**
     * @param videos The videos
     */
    public void setVideos(List<ApiVideo> videos) {
        this.videos = videos;
    }
}
