/*
 * Nests an ApiPatchVideo under the "video" key to form the full body of a video like update.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;

public class ApiPatchVideoEnveloppe {
    @SerializedName("video")
    @Expose
    private ApiPatchVideo video;

    public ApiPatchVideoEnveloppe(ApiPatchVideo video) {
        this.video = video;
    }

    /**
     * For LIKED this yields {"video":{"liked":true}} with Gson's default null handling, and for
     * DISLIKED {"video":{}}.
     */
    public static ApiPatchVideoEnveloppe newInstance(VideoLikeStatus status){
        return new ApiPatchVideoEnveloppe(ApiPatchVideo.newInstance(status));
    }

    public ApiPatchVideo getVideo() {
        return video;
    }
}
