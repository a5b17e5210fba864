package com.evrara.apmsticker.views.apm;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Plain FrameLayout with no extra behavior. APMBadgeBig.open casts its layout params to
 * FrameLayout.LayoutParams, so that view needs a FrameLayout parent such as this one.
 */
public class APMBadgeLayout extends FrameLayout
{
	/**
	 * Constructeur
	 * 
	 * @param context context de l'activité
	 */
	public APMBadgeLayout(Context context)
	{
		super(context);
	}

	/**
	 * Constructeur
	 * 
	 * @param context context de l'activité
	 * @param attrs attribut du layout
	 */
	public APMBadgeLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/**
	 * Constructeur
	 * 
	 * @param context context de l'activité
	 * @param attrs attribut du layout
	 * @param defStyle style du layout
	 */
	public APMBadgeLayout(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}
}
