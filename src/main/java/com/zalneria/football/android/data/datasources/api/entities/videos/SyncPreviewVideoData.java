/*
 * Collects per-video like states into a JSON "videos" array of id and liked pairs, keeping at most
 * one entry per id.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class SyncPreviewVideoData {
    @SerializedName("videos")
    @Expose
    private List<VideoSync> videos = new ArrayList<>();

    /**
     * Removes any earlier entry for the id, then appends a new one, so the latest state wins and
     * moves to the end. For example, adding (5, true) then (5, false) leaves the single entry {id:
     * 5, liked: false}.
     */
    public void addVideo(int idVideo, boolean isLiked){
        VideoSync videoToRemove = getVideo(idVideo);

        if(videoToRemove != null){
            videos.remove(videoToRemove);
        }

        videos.add(new VideoSync(idVideo, isLiked));
    }

    private class VideoSync{
        VideoSync(int id, boolean liked) {
            this.id = id;
            this.liked = liked;
        }

        @SerializedName("id")
        @Expose
        private int id;

        @SerializedName("liked")
        @Expose
        private boolean liked;
    }

    /**
     * Linear scan that returns the first entry with this id, or null when none matches.
     */
    public VideoSync getVideo(int id){
        for (VideoSync video :
                videos) {
            if(video.id == id){
                return video;
            }
        }

        return null;
    }

    public int size() {
        return videos.size();
    }

    public void clear() {
        videos.clear();
    }
}
