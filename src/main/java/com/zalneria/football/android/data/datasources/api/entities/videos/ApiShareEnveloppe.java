/*
 * Builds the body of a share event under the "share" key. The no-argument constructor marks it as
 * an application share, and the Integer constructor marks it as a video share that carries the
 * video id in a nested "meta" object.
 */
package com.zalneria.football.android.data.datasources.api.entities.videos;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class ApiShareEnveloppe {
    public static final String TYPE_APPLICATION = "APPLICATION";
    public static final String TYPE_VIDEO = "VIDEO";

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShareType{}

    @SerializedName("share")
    private Share mShare;

    public ApiShareEnveloppe(){
        mShare = new Share();
    }

    /**
     * A null videoId still gives type VIDEO but no meta object, which Gson leaves out by default.
     */
    public ApiShareEnveloppe(Integer videoId){
        mShare = new Share(videoId);
    }

    private class Share {
        @SerializedName("type")
        @Expose
        private String mType;

        @SerializedName("meta")
        @Expose
        private Meta mMeta;

        public Share(){
            mType = TYPE_APPLICATION;
        }

        public Share(Integer videoId){
            mType = TYPE_VIDEO;

            if(videoId != null) {
                mMeta = new Meta(videoId);
            }
        }

        /**
         * Holds a primitive int; Share unboxes the Integer only after its null check, so no
         * NullPointerException can arise here.
         */
        private class Meta{
            @SerializedName("video_id")
            @Expose
            private int mVideoId;

            private Meta(int videoId){
                mVideoId = videoId;
            }
        }
    }
}
