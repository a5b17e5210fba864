/*
 * Wraps a single-video response, mapping the "video" key to an ApiVideo that stays null when the
 * key is absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiGetVideoEnveloppe {
    @SerializedName("video")
    @Expose
    private ApiVideo video;

    public ApiVideo getVideo() {
        return video;
    }

    public void setVideo(ApiVideo video) {
        this.video = video;
    }
}
