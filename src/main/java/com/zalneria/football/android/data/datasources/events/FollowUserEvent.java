/*
 * Records which user id was followed or unfollowed. It has no failure constructor, so isSuccess is
 * always true.
 */
package com.zalneria.football.android.data.datasources.events;

public class FollowUserEvent extends BaseEvent {

	private final int userId;
	private final boolean following;

	public FollowUserEvent(int userId, boolean following) {
		super();
		this.userId = userId;
		this.following = following;
	}

	public int userId() {
		return userId;
	}

	public boolean isFollowing() {
		return following;
	}
}
