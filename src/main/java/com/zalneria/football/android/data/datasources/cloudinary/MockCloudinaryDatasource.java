/*
 * Returns fixed responses without any network access. uploadImage ignores the file and immediately
 * posts a success event carrying a constant public id. getAvatarUrl returns one constant URL
 * whatever the arguments.
 */
package com.zalneria.football.android.data.datasources.cloudinary;

import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.events.CloudinaryUploadCompletedEvent;

import java.io.File;

public class MockCloudinaryDatasource extends Datasource implements ICloudinaryDatasource {

	private final static String MOCK_CLOUDINAR_UPLOAD_ID = "totoId";
	private final static String MOCK_AVATAR_URL = "https://images.example/profile_images/mock_avatar.jpg";

	public MockCloudinaryDatasource() {
		super();
	}

	@Override
	public void uploadImage(File imageFile) {
		// Posted synchronously on the caller's thread, whereas the real datasource posts from its
		// task's onPostExecute.
		postEvent(new CloudinaryUploadCompletedEvent(MOCK_CLOUDINAR_UPLOAD_ID));
	}

	@Override
	public String getAvatarUrl(String publicId, int height, int width) {
		return MOCK_AVATAR_URL;
	}
}
