/*
 * Image upload outcome: success carries the generated public id, and failure carries the mapped
 * error with a null id.
 */
package com.zalneria.football.android.data.datasources.events;

import android.support.annotation.Nullable;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;

public class CloudinaryUploadCompletedEvent extends BaseEvent {

	@Nullable
	private final String publicIdGenerated;

	public CloudinaryUploadCompletedEvent(String publicId) {
		// The id is stored as given and is not checked for null.
		super();
		this.publicIdGenerated = publicId;
	}

	public CloudinaryUploadCompletedEvent(ApiError apiError) {
		super(apiError);
		this.publicIdGenerated = null;
	}

	@Nullable
	public String publicIdGenerated() {
		return publicIdGenerated;
	}
}
