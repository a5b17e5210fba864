/*
 * Result of a user-details request: the user on success, or null with the mapped error on failure.
 * Both outcomes carry the requested id.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.User;

public class GetUserDetailsEvent extends BaseEvent {

	@Nullable
	private final User currentUser;

	/**
	 * Kept in both constructors so subscribers can tell which request this answers, even when it
	 * failed.
	 */
	private final int idUserRequested;

	public GetUserDetailsEvent(User currentUser, int idUserRequested) {
		super();
		this.currentUser = currentUser;
		this.idUserRequested = idUserRequested;
	}

	public GetUserDetailsEvent(ApiError apiErrorMessage, int idUserRequested) {
		super(apiErrorMessage);
		this.currentUser = null;
		this.idUserRequested = idUserRequested;
	}

	@Nullable
	public User getCurrentUser() {
		return currentUser;
	}

	public int getIdUserRequested() {
		return idUserRequested;
	}
}
