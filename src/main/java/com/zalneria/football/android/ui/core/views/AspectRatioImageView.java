/*
 * Once enabled, replaces one measured side with a value derived from the other side and a width /
 * height ratio. The setters only store values and request a layout; onMeasure applies them.
 */
package com.zalneria.football.android.ui.core.views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * ImageView that keeps a width / height ratio: the dominant side is measured as usual and the
 * other side follows from the ratio.
 */
public class AspectRatioImageView extends AppCompatImageView {

	/**
	 * The only two values setDominantMeasurement accepts; any other int throws.
	 */
	public static final int MEASUREMENT_WIDTH = 0;
	public static final int MEASUREMENT_HEIGHT = 1;

	private float aspectRatio = 1f;
	private boolean aspectRatioEnabled = false;
	private int dominantMeasurement = MEASUREMENT_WIDTH;

	public AspectRatioImageView(Context context) {
		super(context);
	}

	public AspectRatioImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setAspectRatio(float aspectRatio) {
		this.aspectRatio = aspectRatio;
		if (aspectRatioEnabled) {
			requestLayout();
		}
	}

	public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
		this.aspectRatioEnabled = aspectRatioEnabled;
		requestLayout();
	}

	public void setDominantMeasurement(int dominantMeasurement) {
		if (dominantMeasurement != MEASUREMENT_WIDTH && dominantMeasurement != MEASUREMENT_HEIGHT) {
			throw new IllegalArgumentException("Invalid measurement type.");
		}
		this.dominantMeasurement = dominantMeasurement;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Keeps the normal measurement when the ratio is off or not positive, which also avoids
		// dividing by zero.
		if (!aspectRatioEnabled || aspectRatio <= 0f) {
			return;
		}
		int width;
		int height;
		if (dominantMeasurement == MEASUREMENT_WIDTH) {
			width = getMeasuredWidth();
			// Width 300 with ratio 1.5 gives height 200; with height dominant, 200 × 1.5 gives
			// width 300. The derived side does not consult its measure spec.
			height = Math.round(width / aspectRatio);
		} else {
			height = getMeasuredHeight();
			width = Math.round(height * aspectRatio);
		}
		setMeasuredDimension(width, height);
	}
}
