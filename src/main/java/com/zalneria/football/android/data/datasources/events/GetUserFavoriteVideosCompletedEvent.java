/*
 * Favorite-videos fetch result: the list on success, or null with the mapped error on failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.videos.Video;

import java.util.List;

public class GetUserFavoriteVideosCompletedEvent extends BaseEvent {

	@Nullable
	private final List<Video> videoList;

	public GetUserFavoriteVideosCompletedEvent(List<Video> videoList) {
		super();
		this.videoList = videoList;
	}

	public GetUserFavoriteVideosCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.videoList = null;
	}

	@Nullable
	public List<Video> getVideoList() {
		return videoList;
	}
}
