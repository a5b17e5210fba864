/*
 * Builds the body that registers an uploaded video. newInstance fills an ApiPostVideo with the
 * author id, tag ids, key and the video and thumbnail MIME types, timestamps it, and nests it
 * under the "video" key.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.data.helpers.ISO8601DateFormatter;

import java.util.List;

public class ApiPostVideoEnveloppe {

    @SerializedName("video")
    @Expose
    private ApiPostVideo video;

    /**
     * @return The video
     */
    public ApiPostVideo getVideo() {
        return video;
    }

    /**
     * @param video The video
     */
    public void setVideo(ApiPostVideo video) {
        this.video = video;
    }

    /**
     * uploadedAt is stamped with ISO8601DateFormatter.formatNow at the moment this method runs, so
     * the recorded time is when the body is built rather than when it is sent. Every other value
     * is passed through as given.
     */
    static public ApiPostVideoEnveloppe newInstance(final int authorId,
                                                    final List<Integer> tags,
                                                    final String key,
                                                    final String videoMimeType,
                                                    final String thumbnailMimeType){
        final ApiPostVideo apiPostVideo = new ApiPostVideo();
        apiPostVideo.setAuthorId(authorId);
        apiPostVideo.setTags(tags);
        apiPostVideo.setUploadedAt(ISO8601DateFormatter.formatNow());
        apiPostVideo.setKey(key);
        apiPostVideo.setVideoMimeType(videoMimeType);
        apiPostVideo.setThumbnailMimeType(thumbnailMimeType);
        final ApiPostVideoEnveloppe apiPostVideoEnveloppe = new ApiPostVideoEnveloppe();
        apiPostVideoEnveloppe.setVideo(apiPostVideo);

        return apiPostVideoEnveloppe;
    }
}
