/*
 * Uploads image files through the Cloudinary SDK and builds face-cropped avatar URLs. One instance
 * per set of credentials is kept, and a request with different credentials replaces it.
 * uploadImage starts a background task that performs the upload off the main thread. onPostExecute
 * then hands the response map to onCloudinaryUploadCompleted, which posts a
 * CloudinaryUploadCompletedEvent holding either the generated public id or an error. Results reach
 * callers only as posted events.
 */
package com.zalneria.football.android.data.datasources.cloudinary;

import android.os.AsyncTask;

import com.cloudinary.Cloudinary;
import com.cloudinary.Transformation;
import com.cloudinary.utils.ObjectUtils;
import com.zalneria.football.android.data.datasources.Datasource;
import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.events.CloudinaryUploadCompletedEvent;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Map;

import timber.log.Timber;

public class CloudinaryDatasource extends Datasource implements ICloudinaryDatasource {

	private final CloudinaryCredentials credentials;
	private final Cloudinary cloudinary;

	/**
	 * Declared volatile so that the unlocked first check in getInstance sees a fully constructed
	 * object published by another thread.
	 */
	private static volatile CloudinaryDatasource instance = null;

	private CloudinaryDatasource(CloudinaryCredentials cloudinaryCredentials) {
		super();
		credentials = cloudinaryCredentials;
		cloudinary = new Cloudinary(credentials.toConfigMap());
	}

	/**
	 * The test is repeated inside the lock so two threads that both pass the first test create
	 * only one instance. Equal credentials return the existing object, and different ones replace
	 * it. Holders of the earlier instance keep using the old one. The argument must be non-null
	 * because equals is called on it.
	 */
	public static CloudinaryDatasource getInstance(CloudinaryCredentials cloudinaryCredentials) {
		if (instance == null || !cloudinaryCredentials.equals(instance.credentials)) {
			synchronized (CloudinaryDatasource.class) {
				if (instance == null || !cloudinaryCredentials.equals(instance.credentials)) {
					instance = new CloudinaryDatasource(cloudinaryCredentials);
				}
			}
		}
		return instance;
	}

	@Override
	public String getAvatarUrl(String publicId, int height, int width) {
		// With height 200 and width 200, crop fill scales the image to cover a 200 by 200 box, and
		// face gravity keeps the detected face inside the cropped region.
		return cloudinary.url().transformation(new Transformation()
				.gravity("face")
				.height(height).width(width)
				.crop("fill"))
				.generate(publicId);
	}

	@Override
	public void uploadImage(File imageFile) {
		new UploadImageAsyncTask(this, imageFile).execute();
	}

	/**
	 * A null map, or a public_id entry that is missing or not a String, produces a failure event
	 * with a null ApiError. Only a String id produces a success event.
	 */
	private void onCloudinaryUploadCompleted(Map responseBodyMap) {
		if (responseBodyMap == null) {
			postUploadError(null);
		} else {
			Object publicIdObject = responseBodyMap.get("public_id");
			if (publicIdObject instanceof String) {
				postEvent(new CloudinaryUploadCompletedEvent((String) publicIdObject));
			} else {
				postUploadError(null);
			}
		}
	}

	private void postUploadError(ApiError apiErrorMessage) {
		postEvent(new CloudinaryUploadCompletedEvent(apiErrorMessage));
	}

	/**
	 * Static, and holds the datasource through a WeakReference, so a pending upload does not keep
	 * the datasource reachable. If it has been collected, no upload runs and no event is posted.
	 */
	private static class UploadImageAsyncTask extends AsyncTask<Void, Void, Map> {

		private final WeakReference<CloudinaryDatasource> datasourceWeak;
		private final File imageFile;

		public UploadImageAsyncTask(CloudinaryDatasource datasource, File imageFile) {
			super();
			this.datasourceWeak = new WeakReference<>(datasource);
			this.imageFile = imageFile;
		}

		@Override
		protected Map doInBackground(Void... params) {
			CloudinaryDatasource datasource = datasourceWeak.get();
			if (datasource != null) {
				try {
					// An empty options map uploads with the SDK defaults.
					return datasource.cloudinary.uploader().upload(imageFile, ObjectUtils.emptyMap());
				} catch (IOException | RuntimeException e) {
					Timber.d(e, "Image upload failed");
					return null;
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Map responseBodyMap) {
			// AsyncTask runs this on the main thread, so the completion event is posted from
			// there.
			CloudinaryDatasource datasource = datasourceWeak.get();
			if (datasource != null) {
				datasource.onCloudinaryUploadCompleted(responseBodyMap);
			}
		}
	}
}
