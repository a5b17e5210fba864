/*
 * Base for completion events: a success flag plus a domain Error produced from the ApiError by
 * ApiErrorMapper. Subclasses choose the outcome by which constructor they call.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.mappers.ApiErrorMapper;
import com.zalneria.football.android.domain.model.Error;

public class BaseEvent {

	private final boolean success;

	@Nullable
	private final Error error;

	/**
	 * Package-private, so only event classes in this package can build events.
	 */
	BaseEvent() {
		this(true, null);
	}

	BaseEvent(ApiError apiError) {
		this(false, apiError);
	}

	private BaseEvent(boolean success, ApiError apiError) {
		// Unreachable through the two delegating constructors, which pass either true with null or
		// false with the caller's error.
		if (success && apiError != null) {
			throw new IllegalArgumentException("An event can not be a success and have an error message.");
		}
		this.success = success;
		this.error = new ApiErrorMapper().map(apiError);
	}

	public boolean isSuccess() {
		return this.success;
	}

	@Nullable
	public Error getError() {
		return this.error;
	}
}
