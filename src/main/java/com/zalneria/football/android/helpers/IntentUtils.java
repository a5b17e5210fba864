package com.zalneria.football.android.helpers;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;

import timber.log.Timber;

public class IntentUtils {

	private IntentUtils() {
	}

	/**
	 * A plain-text share.
	 */
	public static Intent createShareIntent(String text, String subject) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		return intent;
	}

	/**
	 * A share of the text with the image attached; the plain-text share when the image can not be
	 * stored.
	 */
	public static Intent createShareIntent(Context context, String text, String subject, Bitmap image) {
		String imageUri = null;
		try {
			imageUri = MediaStore.Images.Media.insertImage(context.getContentResolver(), image, subject, text);
		} catch (RuntimeException e) {
			Timber.d(e, "Impossible to store the shared image");
		}
		Intent intent = createShareIntent(text, subject);
		if (imageUri != null) {
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_STREAM, android.net.Uri.parse(imageUri));
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
		}
		return intent;
	}
}
