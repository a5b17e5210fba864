package com.zalneria.football.android.data.datasources.events;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;

/**
 * No payload: the no-arg form reports success, the ApiError form failure.
 */
public class RecoverCompletedEvent extends BaseEvent {

	public RecoverCompletedEvent() {
		super();
	}

	public RecoverCompletedEvent(ApiError apiError) {
		super(apiError);
	}
}
