/*
 * Declares the video-side calls of a datasource. Every method returns void and reports through
 * events on the bus from IDatasource. DatasourceFactory.videosDatasource returns this from the
 * same getApiDatasource call that serves users.
 */
package com.zalneria.football.android.data.datasources;

import com.zalneria.football.android.data.datasources.api.entities.videos.SyncPreviewVideoData;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;

import java.util.List;

/**
 * Video calls. Results come back as events on the shared bus.
 */
public interface IVideosDatasource extends IDatasource {

    void getNextVideos(boolean useLoadedVideos);

    void getVideoDetails(int videoId);

    void markVideoAs(Video video, VideoLikeStatus videoLikeStatus);

    void reportVideo(int videoId);

    void cancelVideoUpload(int videoId);

    void notifyVideoShared(Integer videoId);

    void notifyApplicationShared();

    void getTags();

    /**
     * Takes the key of the already-uploaded file and the two mime types, the same kinds of values
     * ApiPostVideo has key, video_mime_type and thumbnail_mime_type fields for.
     */
    void uploadVideo(String amazonKey, List<Tag> tags, String videoMimeType, String thumbnailMimeType);

    void syncPreviewVideos(SyncPreviewVideoData previewVideoData);

    void getVideoUploadedByUser(int userId, int offset);

    void getVideosFavoriteMainUser(int offset);
}
