package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.videos.ApiPostVideoEnveloppe;
import com.zalneria.football.android.domain.model.videos.Video;

/**
 * On success holds the created video; on failure the request body that was sent, so it can be
 * backed up.
 */
public class PostVideoCompletedEvent extends BaseEvent {

	@Nullable
	private final Video createdVideo;

	@Nullable
	private final ApiPostVideoEnveloppe requestBody;

	public PostVideoCompletedEvent(Video createdVideo) {
		super();
		this.createdVideo = createdVideo;
		this.requestBody = null;
	}

	public PostVideoCompletedEvent(ApiPostVideoEnveloppe requestBody, ApiError apiError) {
		super(apiError);
		this.createdVideo = null;
		this.requestBody = requestBody;
	}

	@Nullable
	public Video createdVideo() {
		return createdVideo;
	}

	@Nullable
	public ApiPostVideoEnveloppe requestBody() {
		return requestBody;
	}
}
