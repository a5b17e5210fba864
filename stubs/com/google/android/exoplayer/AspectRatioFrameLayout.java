// Stand-in for ExoPlayer r1's AspectRatioFrameLayout (com.google.android.exoplayer): a FrameLayout that shrinks
// one side to keep the aspect ratio it is given.
package com.google.android.exoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class AspectRatioFrameLayout extends FrameLayout {

	/** Ratios closer than this to the measured one leave the size as it is. */
	private static final float MAX_DEFORMATION = 0.01f;

	private float aspectRatio;

	public AspectRatioFrameLayout(Context context) {
		super(context);
	}

	public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** width / height; 0 or less lets the layout size it as a plain FrameLayout. */
	public void setAspectRatio(float widthHeightRatio) {
		if (aspectRatio != widthHeightRatio) {
			aspectRatio = widthHeightRatio;
			requestLayout();
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		if (aspectRatio <= 0 || width == 0 || height == 0) {
			return;
		}
		float viewRatio = (float) width / height;
		if (Math.abs(aspectRatio / viewRatio - 1) <= MAX_DEFORMATION) {
			return;
		}
		if (aspectRatio > viewRatio) {
			height = (int) (width / aspectRatio);
		} else {
			width = (int) (height * aspectRatio);
		}
		super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}
}
