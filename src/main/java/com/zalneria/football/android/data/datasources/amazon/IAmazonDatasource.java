/*
 * Upload operations for a video with its thumbnail and for a JSON backup, plus cancel, resume and
 * an in-progress check; AmazonDatasource runs real S3 transfers, and MockAmazonDatasource
 * simulates them.
 */
package com.zalneria.football.android.data.datasources.amazon;

import com.zalneria.football.android.data.datasources.IDatasource;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;

public interface IAmazonDatasource extends IDatasource {

    void uploadBackupJson(ApiPostVideoEnveloppe postVideoEnveloppe);
    void uploadVideo(String thumbnailFilePath, String videoFilePath, String amazonKey);
    void cancelCurrentUpload();
    boolean isUploadInProgress();
    void resumeCurrentUpload();
}
