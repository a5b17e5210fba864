/*
 * Result of fetching one user's uploaded videos: the list on success, or null with the mapped
 * error on failure. The requested user id is kept in both outcomes.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.List;

public class GetUserUploadedVideosCompletedEvent extends BaseEvent {

	@Nullable
	private final List<Video> videoList;

	/**
	 * Identifies which user's videos this answers, so results for different profiles are not mixed
	 * up.
	 */
	private final int idUserRequested;

	public GetUserUploadedVideosCompletedEvent(List<Video> videoList, int idUserRequested) {
		super();
		this.videoList = videoList;
		this.idUserRequested = idUserRequested;
	}

	public GetUserUploadedVideosCompletedEvent(ApiError apiErrorMessage, int idUserRequested) {
		super(apiErrorMessage);
		this.idUserRequested = idUserRequested;
		this.videoList = null;
	}

	@Nullable
	public List<Video> getVideoList() {
		// Returns a new ArrayList on each call, so callers can modify it freely. The Video
		// elements are shared.
		return videoList == null ? null : new ArrayList<>(videoList);
	}

	public int getIdUserRequested() {
		return idUserRequested;
	}
}
