/*
 * Upload completion: the no-argument constructor marks success, and the ApiError one marks failure
 * with that error.
 */
package com.zalneria.football.android.data.datasources.events;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;

public class AmazonUploadCompletedEvent extends BaseEvent {

	public AmazonUploadCompletedEvent() {
		super();
	}

	public AmazonUploadCompletedEvent(ApiError apiError) {
		super(apiError);
	}
}
