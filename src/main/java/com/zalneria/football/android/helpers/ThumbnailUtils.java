package com.zalneria.football.android.helpers;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ThumbnailUtils {
	private static final String TAG = "ThumbnailUtils";
	public static final int DEFAULT_FRAME_INTERVAL = 3;
	public static final int MAX_NUMBER_THUMBNAILS = 5;

	private ThumbnailUtils() {
	}

	/**
	 * @param videoPath  absolute path of the video from which the thumbnails will be extracted
	 * @param maxSize the maximum dimension (either width or height) of the
	 *                    output thumbnails. The other dimension is scaled
	 *                    according to the source aspect ratio.
	 * @return a list of thumbnails with a maximum size given in parameter. The total maximum number of
	 * thumbnails to return is defined by MAX_NUMBER_THUMBNAILS. The time interval at which the thumbnails are
	 * generated is fixed by DEFAULT_FRAME_INTERVAL. Will return an empty list if something occurred.
	 */
	public static List<Bitmap> extractThumbnailsFromVideo(String videoPath, int maxSize) {
		List<Bitmap> bitmaps = new ArrayList<Bitmap>();
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();

		try {
			retriever.setDataSource(videoPath);
			// Duration metadata is in milliseconds and is cut to whole seconds. Missing metadata
			// makes parseLong throw, which the catch below turns into an empty list.
			final int videoDurationSec = (int) Long.parseLong(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)) / 1000;
			// One frame per DEFAULT_FRAME_INTERVAL seconds, capped at MAX_NUMBER_THUMBNAILS. For
			// example, a 10 s video gives 3 frames and a 40 s video gives 5.
			int numberOfFrames = Math.min(videoDurationSec / DEFAULT_FRAME_INTERVAL, MAX_NUMBER_THUMBNAILS);
			// Videos shorter than the interval give 0 frames. Forcing 1 keeps at least one
			// thumbnail and avoids dividing by zero below.
			if (numberOfFrames == 0) {
				numberOfFrames = 1;
			}
			// The seconds are divided before scaling, so the interval is whole seconds. For
			// example, 10 s / 3 = 3 s, which is 3,000,000 µs.
			final long timeIntervalMicroSec = videoDurationSec / numberOfFrames * 1000000L;

			// A negative time asks for a representative frame, so the loop starts at index 1.
			Bitmap rawBitmap = retriever.getFrameAtTime(-1);
			if (rawBitmap != null) {
				Bitmap scaledBmp = BitmapUtils.resizeBitmapKeepingRation(rawBitmap, maxSize, 0);
				// Only the source is recycled, and only when the resize made a new bitmap.
				// Otherwise the returned bitmap itself would be recycled.
				if (scaledBmp != rawBitmap) {
					rawBitmap.recycle();
				}
				bitmaps.add(scaledBmp);
			}
			for (int i = 1; i < numberOfFrames; i++) {
				rawBitmap = retriever.getFrameAtTime(timeIntervalMicroSec * i);
				if (rawBitmap != null) {
					Bitmap scaledBmp = BitmapUtils.resizeBitmapKeepingRation(rawBitmap, maxSize, 0);
					if (scaledBmp != rawBitmap) {
						rawBitmap.recycle();
					}
					bitmaps.add(scaledBmp);
				}
			}
		} catch (IllegalArgumentException ex) {
			Timber.v(ex, "Impossible to extract thumbnail from video");
		} catch (RuntimeException ex) {
			Timber.v(ex, "Impossible to extract thumbnail from video");
		} finally {
			try {
				// Release errors are swallowed so the list is still returned.
				retriever.release();
			} catch (java.io.IOException | RuntimeException ex) {
			}
		}

		return bitmaps;
	}
}
