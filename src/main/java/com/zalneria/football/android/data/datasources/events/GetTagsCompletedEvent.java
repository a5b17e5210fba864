/*
 * Tag fetch result: the tags on success, or a null list with the mapped error on failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.videos.Tag;

import java.util.List;

public class GetTagsCompletedEvent extends BaseEvent {

	@Nullable
	private final List<Tag> tagList;

	public GetTagsCompletedEvent(List<Tag> tagList) {
		super();
		this.tagList = tagList;
	}

	public GetTagsCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.tagList = null;
	}

	@Nullable
	public List<Tag> tags() {
		return tagList;
	}
}
