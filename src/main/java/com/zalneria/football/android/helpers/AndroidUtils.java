package com.zalneria.football.android.helpers;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

public class AndroidUtils {

	private AndroidUtils() {
	}

	public static int getColor(Context context, @ColorRes int colorResId) {
		return ContextCompat.getColor(context, colorResId);
	}

	public static Drawable getDrawable(Context context, @DrawableRes int drawableResId) {
		return ContextCompat.getDrawable(context, drawableResId);
	}
}
