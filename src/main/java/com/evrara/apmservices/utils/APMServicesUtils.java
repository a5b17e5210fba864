package com.evrara.apmservices.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import com.evrara.apmservices.model.APMBurn;
import com.evrara.apmservices.model.APMGift;
import com.evrara.apmservices.net.APMException;
import com.evrara.apmservices.sdk.SdkSettings;
import com.evrara.apmservices.sdk.image.APMGetImageListener;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

/**
 * Helpers of the services for the SDK's screens: gift and burn logos downloaded once and kept on
 * their model, the barcode of a burn's code, and the application context.
 */
public class APMServicesUtils {

	/** A logo that failed to download is tried again this many times at most. */
	private static final int MAX_IMAGE_LOADS = 3;

	/** The views that wait for the logo of a gift or burn still downloading. */
	private static final Map<Object, List<Views>> WAITING = new IdentityHashMap<Object, List<Views>>();

	public static Context getApplicationContext() {
		return SdkSettings.getInstance().getContext().getApplicationContext();
	}

	/**
	 * The code as a CODE 128 barcode of that size (black on white), or null when it cannot be
	 * encoded.
	 */
	public static Bitmap createBarcode(String code, int width, int height) {
		if (code == null || code.equals("") || width <= 0 || height <= 0) {
			return null;
		}
		try {
			BitMatrix matrix = new MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width, height);
			int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
			for (int y = 0; y < matrix.getHeight(); y++) {
				for (int x = 0; x < matrix.getWidth(); x++) {
					pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
				}
			}
			return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
		} catch (WriterException | IllegalArgumentException e) {
			APMUtils.log("barcode not made: " + e, Log.WARN);
			return null;
		}
	}

	/**
	 * Shows the gift's logo (its "media") in imageView, with rounded corners of radius: at once when
	 * the gift already holds it, otherwise with progressBar shown while it downloads. emptyText
	 * shows when there is no logo. When row is given (a list row), each view is looked up in it by
	 * its id, and the logo is set only while the image view's tag is still position (a recycled
	 * row shows another item by then).
	 */
	public static void loadGiftLogo(final APMGift gift, ImageView imageView, int imageViewId, final int radius, ProgressBar progressBar, int progressBarId,
									TextView emptyText, int emptyTextId, View row, final int position) {
		final Views views = new Views(imageView, imageViewId, progressBar, progressBarId, emptyText, emptyTextId, row, position);
		if (gift.getBitmapMedia() == null && gift.getImageMedia() != null) {
			gift.setBitmapMedia(rounded(gift.getImageMedia(), radius));
		}
		if (gift.getBitmapMedia() != null) {
			views.show(gift.getBitmapMedia());
		} else if (gift.getMedia() == null || gift.getMedia().equals("") || gift.getCountImageMediaLoad() >= MAX_IMAGE_LOADS) {
			views.show(null);
		} else {
			views.loading();
			waitFor(gift, views);
			if (!gift.isImageMediaLoading()) {
				gift.setIsImageMediaLoading(true);
				SdkSettings.getInstance().getImage(gift.getMedia(), new APMGetImageListener() {
					@Override
					public void getImageSuccess(byte[] image) {
						gift.setIsImageMediaLoading(false);
						gift.setImageMedia(image);
						gift.setBitmapMedia(rounded(image, radius));
						showAll(gift, gift.getBitmapMedia());
					}

					@Override
					public void failure(APMException exception) {
						gift.setIsImageMediaLoading(false);
						gift.setCountImageMediaLoad(gift.getCountImageMediaLoad() + 1);
						showAll(gift, null);
					}
				});
			}
		}
	}

	/**
	 * The same as loadGiftLogo, for the logo of a burn.
	 */
	public static void loadBurnLogo(final APMBurn burn, ImageView imageView, int imageViewId, final int radius, ProgressBar progressBar, int progressBarId,
									TextView emptyText, int emptyTextId, View row, final int position) {
		final Views views = new Views(imageView, imageViewId, progressBar, progressBarId, emptyText, emptyTextId, row, position);
		if (burn.getBitmapMedia() == null && burn.getImageMedia() != null) {
			burn.setBitmapMedia(rounded(burn.getImageMedia(), radius));
		}
		if (burn.getBitmapMedia() != null) {
			views.show(burn.getBitmapMedia());
		} else if (burn.getMedia() == null || burn.getMedia().equals("") || burn.getCountImageMediaLoad() >= MAX_IMAGE_LOADS) {
			views.show(null);
		} else {
			views.loading();
			waitFor(burn, views);
			if (!burn.isImageMediaLoading()) {
				burn.setIsImageMediaLoading(true);
				SdkSettings.getInstance().getImage(burn.getMedia(), new APMGetImageListener() {
					@Override
					public void getImageSuccess(byte[] image) {
						burn.setIsImageMediaLoading(false);
						burn.setImageMedia(image);
						burn.setBitmapMedia(rounded(image, radius));
						showAll(burn, burn.getBitmapMedia());
					}

					@Override
					public void failure(APMException exception) {
						burn.setIsImageMediaLoading(false);
						burn.setCountImageMediaLoad(burn.getCountImageMediaLoad() + 1);
						showAll(burn, null);
					}
				});
			}
		}
	}

	private static void waitFor(Object item, Views views) {
		synchronized (WAITING) {
			List<Views> list = WAITING.get(item);
			if (list == null) {
				list = new ArrayList<Views>();
				WAITING.put(item, list);
			}
			list.add(views);
		}
	}

	private static void showAll(Object item, Bitmap bitmap) {
		List<Views> list;
		synchronized (WAITING) {
			list = WAITING.remove(item);
		}
		if (list != null) {
			for (Views waiting : list) {
				waiting.show(bitmap);
			}
		}
	}

	/**
	 * The image decoded with its corners rounded, or null when the bytes are no image.
	 */
	private static Bitmap rounded(byte[] image, int radius) {
		Bitmap bitmap = image != null ? BitmapFactory.decodeByteArray(image, 0, image.length) : null;
		if (bitmap == null || radius <= 0) {
			return bitmap;
		}
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		new Canvas(output).drawRoundRect(new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()), radius, radius, paint);
		return output;
	}

	/**
	 * The views of one logo: the image, its progress bar and its "no logo" text.
	 */
	private static final class Views {
		private final ImageView imageView;
		private final ProgressBar progressBar;
		private final TextView emptyText;
		private final int position;

		Views(ImageView imageView, int imageViewId, ProgressBar progressBar, int progressBarId, TextView emptyText, int emptyTextId, View row, int position) {
			this.imageView = row != null ? (ImageView) row.findViewById(imageViewId) : imageView;
			this.progressBar = row != null ? (ProgressBar) row.findViewById(progressBarId) : progressBar;
			this.emptyText = row != null ? (TextView) row.findViewById(emptyTextId) : emptyText;
			this.position = position;
			if (row != null && this.imageView != null) {
				this.imageView.setTag(position);
			}
		}

		void loading() {
			visibility(imageView, View.INVISIBLE);
			visibility(emptyText, View.INVISIBLE);
			visibility(progressBar, View.VISIBLE);
		}

		void show(Bitmap bitmap) {
			if (imageView != null && imageView.getTag() != null && !imageView.getTag().equals(position)) {
				return;
			}
			visibility(progressBar, View.GONE);
			if (imageView != null) {
				imageView.setImageBitmap(bitmap);
			}
			visibility(imageView, bitmap != null ? View.VISIBLE : View.INVISIBLE);
			visibility(emptyText, bitmap != null ? View.INVISIBLE : View.VISIBLE);
		}

		private static void visibility(View view, int visibility) {
			if (view != null) {
				view.setVisibility(visibility);
			}
		}
	}
}
