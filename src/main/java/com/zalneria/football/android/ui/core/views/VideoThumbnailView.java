/*
 * An aspect-ratio image view that loads a video thumbnail by URL. It shows a centered loading icon
 * over a semi-transparent background until Glide finishes, then switches to a cropped image.
 */
package com.zalneria.football.android.ui.core.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.zalneria.football.android.R;
import com.zalneria.football.android.helpers.AndroidUtils;

public class VideoThumbnailView extends AspectRatioImageView {

	private String thumbnailUrl;

	public VideoThumbnailView(Context context) {
		super(context);
		initView();
	}

	public VideoThumbnailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		// The ratio comes from the video_ratio string resource; Float.parseFloat throws if that
		// string is not a number.
		setAspectRatio(Float.parseFloat(getResources().getString(R.string.video_ratio)));
		setAspectRatioEnabled(true);
		setDominantMeasurement(MEASUREMENT_WIDTH);
	}

	public void loadThumbnail(String thumbnailUrl) {
		// A null or empty URL cancels any pending request and clears the image, the background and
		// the remembered URL, so a later call with any URL loads again.
		if (TextUtils.isEmpty(thumbnailUrl)) {
			Glide.clear(this);
			setImageDrawable(null);
			setBackground(null);
			this.thumbnailUrl = null;
		} else if (!thumbnailUrl.equals(this.thumbnailUrl)) {
			this.thumbnailUrl = thumbnailUrl;
			setScaleType(ScaleType.CENTER);
			setBackgroundColor(AndroidUtils.getColor(getContext(), R.color.colorPrimaryDarkSemiTransparent));
			setImageDrawable(AndroidUtils.getDrawable(getContext(), R.drawable.ico_loading_thumbnail));

			Glide.with(getContext()).load(thumbnailUrl).dontAnimate()
					.listener(new RequestListener<String, GlideDrawable>() {
						@Override
						public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
							// On failure the loading icon is removed, but the semi-transparent
							// background stays.
							setScaleType(ScaleType.CENTER_CROP);
							setImageDrawable(null);
							return false;
						}

						@Override
						public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
							setScaleType(ScaleType.CENTER_CROP);
							setBackground(null);
							return false;
						}
					})
					.into(this);
		}
	}
}
