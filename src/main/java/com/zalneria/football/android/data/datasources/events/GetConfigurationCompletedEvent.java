/*
 * Configuration fetch result: the Config on success, or a null Config with the mapped error on
 * failure. Check isSuccess before reading config.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.config.Config;

public class GetConfigurationCompletedEvent extends BaseEvent {

	@Nullable
	private final Config config;

	public GetConfigurationCompletedEvent(Config config) {
		super();
		this.config = config;
	}

	public GetConfigurationCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.config = null;
	}

	@Nullable
	public Config config() {
		return config;
	}
}
