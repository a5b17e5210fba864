/*
 * Image upload and avatar URL contract, implemented by the real and mock datasources.
 */
package com.zalneria.football.android.data.datasources.cloudinary;

import java.io.File;

public interface ICloudinaryDatasource {

	void uploadImage(File imageFile);

	String getAvatarUrl(String publicId, int height, int width);
}
