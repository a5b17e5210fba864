/*
 * Followed-users fetch result: the list on success, or null with the mapped error on failure.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.model.user.ThirdUser;

import java.util.List;

public class GetFollowedUsersCompletedEvent extends BaseEvent {

	@Nullable
	private final List<ThirdUser> followedUserList;

	public GetFollowedUsersCompletedEvent(List<ThirdUser> followedUserList) {
		super();
		this.followedUserList = followedUserList;
	}

	public GetFollowedUsersCompletedEvent(ApiError apiErrorMessage) {
		super(apiErrorMessage);
		this.followedUserList = null;
	}

	@Nullable
	public List<ThirdUser> getFollowedUserList() {
		return followedUserList;
	}
}
