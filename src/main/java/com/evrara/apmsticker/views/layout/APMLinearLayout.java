/*
 * Reads and sets the view's x position as a fraction of its width, only on API 11 and up; older
 * versions read 0 and ignore sets.
 */
package com.evrara.apmsticker.views.layout;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.evrara.apmsticker.animation.HoneycombAnimator;

public class APMLinearLayout extends LinearLayout
{
	public APMLinearLayout(Context context)
	{
		super(context);
	}

	public APMLinearLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public float getXFraction()
	{
		if (Build.VERSION.SDK_INT >= 11)
		{
			return HoneycombAnimator.getX(this) / this.getWidth();
		}
		else
		{
			return 0;
		}
	}


	public void setXFraction(float fraction)
	{
		final int width = this.getWidth();

		if (Build.VERSION.SDK_INT >= 11)
		{
			// Width 400 and fraction 0.5 give x 200; zero width uses a fixed value.
			fraction = width > 0 ? (width * fraction) : -9999;

			HoneycombAnimator.setX(this, fraction);
		}
	}
}
