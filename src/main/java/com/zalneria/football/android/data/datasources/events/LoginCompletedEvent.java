/*
 * Sign-in result: the authenticated main user on success, or a null user with the mapped error on
 * failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.MainUser;

public class LoginCompletedEvent extends BaseEvent {

	@Nullable
	private final MainUser user;

	public LoginCompletedEvent(MainUser user) {
		super();
		this.user = user;
	}

	public LoginCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.user = null;
	}

	@Nullable
	public MainUser getUser() {
		return user;
	}
}
