/*
 * Result of loading the next batch of videos: the list on success, or null with the mapped error
 * on failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.ArrayList;
import java.util.List;

public class GetNextVideosEvent extends BaseEvent {

	@Nullable
	private final List<Video> videoList;

	public GetNextVideosEvent(List<Video> videoList) {
		super();
		this.videoList = videoList;
	}

	public GetNextVideosEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.videoList = null;
	}

	@Nullable
	public List<Video> getVideoList() {
		// Each call returns a fresh ArrayList, so a receiver may add or remove entries without
		// affecting others. The Video objects themselves are shared.
		return videoList == null ? null : new ArrayList<>(videoList);
	}
}
