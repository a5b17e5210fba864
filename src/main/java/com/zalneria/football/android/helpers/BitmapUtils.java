package com.zalneria.football.android.helpers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import com.zalneria.football.android.domain.model.config.ConfigImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import timber.log.Timber;

public class BitmapUtils {

	private BitmapUtils() {
	}

	/**
	 * Scales the bitmap so its larger side is at most maxSize, keeping its ratio, then turns it by
	 * rotationDegrees. Returns the same bitmap when nothing changes.
	 */
	public static Bitmap resizeBitmapKeepingRation(Bitmap bitmap, int maxSize, int rotationDegrees) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		int largerSide = Math.max(width, height);
		float scale = (maxSize > 0 && largerSide > maxSize) ? (float) maxSize / largerSide : 1f;
		if (scale == 1f && rotationDegrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		matrix.postRotate(rotationDegrees);
		return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
	}

	/**
	 * Fits the bitmap in the configured size (when one is set), writes it as a JPEG of the
	 * configured quality in the cache folder under fileName, and returns the file; null on failure.
	 */
	public static File compressBitmapToJpgForUpload(Context context, Bitmap bitmap, String fileName, ConfigImage configImage) {
		if (bitmap == null) {
			return null;
		}
		Bitmap toCompress = bitmap;
		float compressionRate = 1f;
		if (configImage != null) {
			int maxWidth = configImage.getImageWidth();
			int maxHeight = configImage.getImageHeight();
			if (maxWidth > 0 && maxHeight > 0 && (bitmap.getWidth() > maxWidth || bitmap.getHeight() > maxHeight)) {
				float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
				toCompress = Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
						Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
			}
			compressionRate = configImage.getImageCompressionRate();
		}
		int quality = Math.round(Math.max(0f, Math.min(1f, compressionRate)) * 100);

		File file = new File(context.getCacheDir(), fileName);
		OutputStream outputStream = null;
		try {
			outputStream = new FileOutputStream(file);
			if (!toCompress.compress(Bitmap.CompressFormat.JPEG, quality, outputStream)) {
				Timber.d("Impossible to write %s", file);
				return null;
			}
			return file;
		} catch (IOException e) {
			Timber.d(e, "Impossible to write %s", file);
			return null;
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					Timber.v(e, "Impossible to close %s", file);
				}
			}
		}
	}

	/**
	 * Decodes the file, sampled down as long as it stays at least as large as the requested size.
	 * Null when the file is not an image.
	 */
	public static Bitmap readBitmapFromFile(File file, int requestedWidth, int requestedHeight) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(file.getPath(), options);

		int sampleSize = 1;
		if (requestedWidth > 0 && requestedHeight > 0) {
			while (options.outWidth / (sampleSize * 2) >= requestedWidth
					&& options.outHeight / (sampleSize * 2) >= requestedHeight) {
				sampleSize *= 2;
			}
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(file.getPath(), options);
	}
}
