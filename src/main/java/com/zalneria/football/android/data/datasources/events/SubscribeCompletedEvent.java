package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.MainUser;

/**
 * On success holds the new signed-in user; on failure the user is null.
 */
public class SubscribeCompletedEvent extends BaseEvent {

	@Nullable
	private final MainUser user;

	public SubscribeCompletedEvent(MainUser user) {
		super();
		this.user = user;
	}

	public SubscribeCompletedEvent(ApiError apiError) {
		super(apiError);
		this.user = null;
	}

	@Nullable
	public MainUser getUser() {
		return user;
	}
}
