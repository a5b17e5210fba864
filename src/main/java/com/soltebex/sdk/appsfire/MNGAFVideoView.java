/*
 * Video view that plays the given URL with no media controller attached.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;

public class MNGAFVideoView extends MNGMutedVideoView {

    public MNGAFVideoView(Context context, String url) {
        super(context);
        setVideoPath(url);
        setMediaController(null);
    }

}
