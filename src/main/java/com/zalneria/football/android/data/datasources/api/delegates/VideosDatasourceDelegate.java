/*
 * Handles finished video and tag calls: it maps API video and tag envelopes into domain objects
 * and posts a completion event for each result or error. Video mapping builds an ApiVideoMapper
 * around the live datasource. When the datasource is gone, list results become empty lists, while
 * single-video results post nothing. Loaded "next" videos are also handed to the datasource before
 * their event is posted. A static helper builds the upload envelope from the selected tags.
 */
package com.zalneria.football.android.data.datasources.api.delegates;

import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiTagsMapper;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiVideoMapper;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiGetTagsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.tags.ApiTag;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideosEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiVideo;
import com.zalneria.football.android.data.datasources.events.GetNextVideosEvent;
import com.zalneria.football.android.data.datasources.events.GetTagsCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetUserFavoriteVideosCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetUserUploadedVideosCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetVideoDetailsCompletedEvent;
import com.zalneria.football.android.data.datasources.events.PostVideoCompletedEvent;
import com.zalneria.football.android.domain.mappers.ListMapper;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.List;

public class VideosDatasourceDelegate extends ApiDatasourceDelegate {

    public VideosDatasourceDelegate(final ApiDatasource datasource) {
        super(datasource);
    }

    /**
     * selectedTags must be non-null. The tag ids are copied in order, so tags with ids 3 and 7
     * give [3, 7]. An empty list gives null ids rather than an empty list.
     */
    public static ApiPostVideoEnveloppe createApiPostVideoEnveloppe(final int currentUserId, final String amazonKey,
                                                                    final List<Tag> selectedTags, final String videoMimeType,
                                                                    final String thumbnailMimeType) {
        ApiPostVideoEnveloppe envelope;
        int size = selectedTags.size();
        List<Integer> selectedTagsIds;

        if (size > 0) {
            selectedTagsIds = new ArrayList<>(size);

            for (int i = 0; i < size; i++) {
                selectedTagsIds.add(selectedTags.get(i).getId());
            }
        } else {
            selectedTagsIds = null;
        }

        envelope = ApiPostVideoEnveloppe.newInstance(currentUserId, selectedTagsIds, amazonKey, videoMimeType, thumbnailMimeType);

        return envelope;
    }

    public void handleGetNextVideosResponse(final ApiGetVideosEnveloppe response) {
        // Mapping yields an empty list if the datasource is gone. The event is still posted
        // afterwards, but postEventToDatasource then drops it.
        List<Video> videos = mapVideosFromApiGetVideosEnvelope(response);
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            // Videos are added to the datasource before the event, so subscribers reacting to it
            // see them already loaded.
            datasource.addLoadedVideos(videos);
        }

        postEventToDatasource(new GetNextVideosEvent(videos));
    }

    public void handleGetNextVideosError(final ApiError error) {
        postEventToDatasource(new GetNextVideosEvent(error));
    }

    public void handleGetVideoDetailsResponse(final int videoId, final ApiGetVideoEnveloppe response) {
        Video video;
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            // A null response still posts an event, with a null video and the requested videoId,
            // so the request is answered.
            if (response != null) {
                ApiVideoMapper api2DomainVideoMapper = new ApiVideoMapper(datasource);
                video = api2DomainVideoMapper.map(response.getVideo());
            } else {
                video = null;
            }

            postEventToDatasource(new GetVideoDetailsCompletedEvent(video, videoId));
        }
    }

    public void handleGetVideoDetailsError(final int videoId, final ApiError error) {
        postEventToDatasource(new GetVideoDetailsCompletedEvent(error, videoId));
    }

    public void handleGetUserUploadedVideosResponse(final int userId, final ApiGetVideosEnveloppe response) {
        List<Video> videos = mapVideosFromApiGetVideosEnvelope(response);
        postEventToDatasource(new GetUserUploadedVideosCompletedEvent(videos, userId));
    }

    public void handleGetUserUploadedVideosError(final int userId, final ApiError error) {
        postEventToDatasource(new GetUserUploadedVideosCompletedEvent(error, userId));
    }

    public void handleGetUserFavoriteVideosResponse(final ApiGetVideosEnveloppe response) {
        List<Video> videos = mapVideosFromApiGetVideosEnvelope(response);
        postEventToDatasource(new GetUserFavoriteVideosCompletedEvent(videos));
    }

    public void handleGetUserFavoriteVideosError(final ApiError error) {
        postEventToDatasource(new GetUserFavoriteVideosCompletedEvent(error));
    }

    /**
     * The mapper needs the live datasource. Without one, a new empty list is returned instead of
     * null, so callers can post it without checks.
     */
    private List<Video> mapVideosFromApiGetVideosEnvelope(final ApiGetVideosEnveloppe response) {
        List<Video> videos;
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            List<ApiVideo> apiVideos = response.getVideos();
            ApiVideoMapper api2DomainVideoMapper = new ApiVideoMapper(datasource);
            ListMapper<ApiVideo, Video> apiVideoListMapper = new ListMapper<>(api2DomainVideoMapper);
            videos = apiVideoListMapper.map(apiVideos);
        } else {
            videos = new ArrayList<>();
        }

        return videos;
    }

    public void handleGetTagsResponse(final ApiGetTagsEnveloppe response) {
        ListMapper<ApiTag, Tag> tagListMapper = new ListMapper<>(new ApiTagsMapper());
        List<ApiTag> apiTags = response.getTags();
        // A null or empty tag list becomes a fresh empty list and skips the mapper, so the event
        // never carries null tags.
        List<Tag> tags = apiTags == null || apiTags.isEmpty() ? new ArrayList<Tag>() : tagListMapper.map(apiTags);
        postEventToDatasource(new GetTagsCompletedEvent(tags));
    }

    public void handleGetTagsError(final ApiError error) {
        postEventToDatasource(new GetTagsCompletedEvent(error));
    }

    public void handlePostVideoResponse(final ApiGetVideoEnveloppe response) {
        Video video;
        ApiDatasource datasource = datasourceWeak.get();

        if (datasource != null) {
            // Same pattern as video details: no datasource means no event, and a null response
            // posts a null video.
            if (response != null) {
                ApiVideoMapper api2DomainVideoMapper = new ApiVideoMapper(datasource);
                video = api2DomainVideoMapper.map(response.getVideo());
            } else {
                video = null;
            }

            postEventToDatasource(new PostVideoCompletedEvent(video));
        }
    }

    /**
     * The error event carries the envelope that was sent, so subscribers get the upload's user,
     * tags and key back together with the error.
     */
    public void handlePostVideoError(final ApiPostVideoEnveloppe envelope, final ApiError error) {
        postEventToDatasource(new PostVideoCompletedEvent(envelope, error));
    }
}
