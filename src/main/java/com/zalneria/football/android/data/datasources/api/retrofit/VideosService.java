/*
 * Declares the Retrofit endpoints for videos and tags: the full list, a single video, metadata
 * upload, patching, sharing, reporting, deletion, and paged lists of one user's uploaded and
 * favorite videos. Each method returns an unexecuted Call for the caller to run.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import com.zalneria.football.android.data.datasources.api.entities.tags.ApiGetTagsEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiGetVideosEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPatchVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiShareEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.videos.SyncPreviewVideoData;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

interface VideosService {

	@PUT("videos/synchro")
	Call<Void> syncPreviewVideos(@Body SyncPreviewVideoData apiSyncVideosEnveloppe);

	@GET("videos.json")
	Call<ApiGetVideosEnveloppe> videos();

	@GET("tags.json")
	Call<ApiGetTagsEnveloppe> tags();

	/**
	 * Responds with the same single-video envelope as getVideo, so the created entry can be read
	 * back.
	 */
	@POST("videos.json")
	Call<ApiGetVideoEnveloppe> uploadVideo(@Body ApiPostVideoEnveloppe apiPostVideoEnveloppe);

	@GET("videos/{id}.json")
	Call<ApiGetVideoEnveloppe> getVideo(@Path("id") int idVideo);

	@PATCH("videos/{id}.json")
	Call<Void> patchVideo(@Path("id") int idVideo, @Body ApiPatchVideoEnveloppe apiPatchVideoEnveloppe);

	/**
	 * A null offset or count leaves that query parameter out of the URL.
	 */
	@GET("users/{id}/videos.json")
	Call<ApiGetVideosEnveloppe> getUploadedVideos(@Path("id") int idUserRequested,
												  @Query("offset") Integer offset, @Query("count") Integer count);

	@PATCH("share")
	Call<Void> share(@Body ApiShareEnveloppe apiShareEnveloppe);

	/**
	 * Sends DELETE on the same path that getVideo and patchVideo use, so it removes the video
	 * resource with that id.
	 */
	@DELETE("videos/{id}.json")
	Call<Void> cancelUpload(@Path("id") int idVideo);

	@GET("users/{id}/videos/favorites.json")
	Call<ApiGetVideosEnveloppe> getFavoriteVideos(@Path("id") int idUserRequested,
												  @Query("offset") Integer offset,
												  @Query("count") Integer count);

	@PATCH("videos/{id}/report.json")
	Call<Void> reportVideo(@Path("id") int idVideo);
}
