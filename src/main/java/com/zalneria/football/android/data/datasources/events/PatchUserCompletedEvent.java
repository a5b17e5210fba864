/*
 * User update outcome with no payload: just success, or failure with the mapped error.
 */
package com.zalneria.football.android.data.datasources.events;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;

public class PatchUserCompletedEvent extends BaseEvent {

	public PatchUserCompletedEvent() {
		super();
	}

	public PatchUserCompletedEvent(ApiError apiError) {
		super(apiError);
	}
}
