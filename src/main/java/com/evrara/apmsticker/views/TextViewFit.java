package com.evrara.apmsticker.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;

/**
 * Specific text view which adjusts its text size according to its width.
 */
public class TextViewFit extends TextView {

	private float maxTextSize;
	private float minTextSize;
	private float precision;

	private Paint paint;

	/**
	 * Instantiates a new Text view fit.
	 *
	 * @param context    the context
	 * @param attributeSet the attribute set
	 * @param defStyle   the def style
	 */
	public TextViewFit(Context context, AttributeSet attributeSet,
					   int defStyle) {
		super(context, attributeSet, defStyle);
		APMUtils.applyFont(this, context, attributeSet, R.styleable.TextViewFont, R.styleable.TextViewFont_apm_font_text);
		init();
	}

	/**
	 * Instantiates a new Text view fit.
	 *
	 * @param context    the context
	 * @param attributeSet the attribute set
	 */
	public TextViewFit(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		APMUtils.applyFont(this, context, attributeSet, R.styleable.TextViewFont, R.styleable.TextViewFont_apm_font_text);
		init();
	}

	/**
	 * Instantiates a new Text view fit.
	 *
	 * @param context the context
	 */
	public TextViewFit(Context context) {
		super(context);
		init();
	}

	private float computeTextSize(Resources resources, String text,
								  float textWidth, float lowerTextSize, float higherTextSize) {
		float textSize = (lowerTextSize + higherTextSize) / 2;

		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX,
				textSize, resources.getDisplayMetrics()));
		float measureText = paint.measureText(text);

		if (higherTextSize - lowerTextSize < precision) {
			return lowerTextSize;
		} else if (measureText > textWidth) {
			return computeTextSize(resources, text, textWidth, lowerTextSize,
					textSize);
		} else if (measureText < textWidth) {
			return computeTextSize(resources, text, textWidth, textSize,
					higherTextSize);
		}

		return textSize;
	}

	private void init() {
		this.minTextSize = 8;
		this.maxTextSize = getTextSize();
		this.precision = 0.5f;

		this.paint = new Paint();
	}

	private void fitText(String text, int viewWidth) {
		if (viewWidth <= 0) {
			return;
		}

		Context context = getContext();
		Resources resources = Resources.getSystem();
		int targetWidth = viewWidth - getPaddingLeft() - getPaddingRight();
		float higherTextSize = maxTextSize;
		float textSize = maxTextSize;
		float lowerTextSize = 0;

		if (context != null) {
			resources = context.getResources();
		}

		paint.set(getPaint());
		paint.setTextSize(higherTextSize);

		if (paint.measureText(text) > targetWidth) {
			textSize = computeTextSize(resources, text, targetWidth,
					lowerTextSize, higherTextSize);

			if (textSize < minTextSize) {
				textSize = minTextSize;
			}
		}

		setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
	}

	/**
	 * Gets max text size.
	 *
	 * @return the max text size
	 */
	public float getMaxTextSize() {
		return maxTextSize;
	}

	/**
	 * Gets min text size.
	 *
	 * @return the min text size
	 */
	public float getMinTextSize() {
		return minTextSize;
	}

	/**
	 * Gets precision.
	 *
	 * @return the precision
	 */
	public float getPrecision() {
		return precision;
	}

	/**
	 * @see android.widget.TextView#onMeasure(int, int)
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = MeasureSpec.getSize(widthMeasureSpec);
		String text = getText().toString();

		fitText(text, width);
	}

	/**
	 * @see android.widget.TextView#onSizeChanged(int, int, int, int)
	 */
	@Override
	protected void onSizeChanged(int width, int height, int oldwidth,
								 int oldheight) {
		super.onSizeChanged(width, height, oldwidth, oldheight);

		if (width != oldwidth) {
			String text = getText().toString();

			fitText(text, width);
		}
	}

	/**
	 * @see android.widget.TextView#onTextChanged(java.lang.CharSequence, int,
	 *      int, int)
	 */
	@Override
	protected void onTextChanged(CharSequence text, int start,
								 int lengthBef, int lengthAfter) {
		super.onTextChanged(text, start, lengthBef, lengthAfter);

		fitText(text.toString(), getWidth());
	}

	/**
	 * Sets max text size.
	 *
	 * @param maxTextSize the max text size
	 */
	public void setMaxTextSize(int maxTextSize) {
		this.maxTextSize = maxTextSize;
	}

	/**
	 * Sets min text size.
	 *
	 * @param minTextSize the min text size
	 */
	public void setMinTextSize(int minTextSize) {
		this.minTextSize = minTextSize;
	}

	/**
	 * Sets precision.
	 *
	 * @param precision the precision
	 */
	public void setPrecision(float precision) {
		this.precision = precision;
	}

}
