/*
 * Holds one process-wide buffer of preview-video entries, each a video id with a liked flag.
 * addPreviewVideo fills the buffer, sync hands it to the videos datasource, and clear empties it.
 * A finalized flag lives alongside the buffer: setFinalized raises it and clear lowers it again.
 */
package com.zalneria.football.android.data.helpers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.zalneria.football.android.data.datasources.api.entities.videos.SyncPreviewVideoData;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;

public class PreviewVideoHelper {

    private static PreviewVideoHelper sInstance;
    private boolean isFinalized = false;

    private SyncPreviewVideoData mSyncPreviewVideoData;

    private PreviewVideoHelper() {
        mSyncPreviewVideoData = new SyncPreviewVideoData();
    }

    /**
     * Created lazily on the first call. Every later call returns the same instance, so all callers
     * add to one shared buffer.
     */
    public static PreviewVideoHelper getInstance() {
        if (sInstance == null) {
            sInstance = new PreviewVideoHelper();
        }

        return sInstance;
    }

    public void addPreviewVideo(int videoId, boolean liked) {
        mSyncPreviewVideoData.addVideo(videoId, liked);
    }

    public void sync(@NonNull Context context) {
        // An empty buffer is never sent to the datasource.
        if (mSyncPreviewVideoData.size() == 0) {
            return;
        }
        // The buffer object itself is passed and is not emptied here; only clear() empties it. The
        // application context is used, not the caller's context.
        DatasourceFactory.videosDatasource(context.getApplicationContext()).syncPreviewVideos(mSyncPreviewVideoData);
    }

    public void clear() {
        mSyncPreviewVideoData.clear();
        // clear() resets the flag along with the data, so after it the helper is back in its
        // initial state.
        isFinalized = false;
    }

    public void setFinalized() {
        isFinalized = true;
    }

    public boolean isFinalized() {
        return isFinalized;
    }
}
