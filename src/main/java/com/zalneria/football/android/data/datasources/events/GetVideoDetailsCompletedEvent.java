/*
 * Single-video fetch result: the video on success, or null with the mapped error on failure. The
 * requested id is kept either way.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.videos.Video;

public class GetVideoDetailsCompletedEvent extends BaseEvent {

	@Nullable
	private final Video video;

	/**
	 * Present in both outcomes so a failure can still be matched to the video that was asked for.
	 */
	private final int videoIdRequested;

	public GetVideoDetailsCompletedEvent(Video video, int videoIdRequested) {
		super();
		this.video = video;
		this.videoIdRequested = videoIdRequested;
	}

	public GetVideoDetailsCompletedEvent(ApiError apiErrorMessage, int videoIdRequested) {
		super(apiErrorMessage);
		this.video = null;
		this.videoIdRequested = videoIdRequested;
	}

	public int videoIdRequested() {
		return videoIdRequested;
	}

	@Nullable
	public Video video() {
		return video;
	}
}
