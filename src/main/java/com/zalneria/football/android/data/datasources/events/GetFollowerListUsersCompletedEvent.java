/*
 * Follower-list fetch result: the users on success, or a null list with the mapped error on
 * failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.ThirdUser;

import java.util.List;

public class GetFollowerListUsersCompletedEvent extends BaseEvent {

	@Nullable
	private final List<ThirdUser> userList;

	public GetFollowerListUsersCompletedEvent(List<ThirdUser> userList) {
		super();
		this.userList = userList;
	}

	public GetFollowerListUsersCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.userList = null;
	}

	@Nullable
	public List<ThirdUser> getUserList() {
		return userList;
	}
}
