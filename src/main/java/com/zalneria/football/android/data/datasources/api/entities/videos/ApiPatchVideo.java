/*
 * Body of a video like update, built from a VideoLikeStatus by the package-private newInstance,
 * which is reached through ApiPatchVideoEnveloppe.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;

public class ApiPatchVideo {
    @SerializedName("liked")
    @Expose
    private Boolean liked;

    @SerializedName("superliked")
    @Expose
    private Boolean superliked;

    public Boolean getLiked() {
        return liked;
    }

    public Boolean getSuperliked() {
        return superliked;
    }

    static ApiPatchVideo newInstance(final VideoLikeStatus videoLikeStatus){

        ApiPatchVideo video = new ApiPatchVideo();

        // LIKED sets liked to true; DISLIKED leaves both flags null, as does any status without a
        // case here. A null status throws NullPointerException at the switch.
        switch (videoLikeStatus){
            case DISLIKED:
                video.liked = null;
                video.superliked = null;
                break;

            case LIKED:
                video.liked = true;
                video.superliked = null;
                break;
        }

        return video;
    }
}
