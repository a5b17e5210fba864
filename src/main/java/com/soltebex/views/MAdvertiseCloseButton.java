/*
 * An ImageButton that paints its own close icon at a fixed square pixel size derived from a dp
 * value. The icon is a translucent dark disc, a light grey ring around it and a white cross.
 * onMeasure ignores the parent's constraints, and onDraw assumes the width and height are equal,
 * which that fixed measure guarantees.
 */
package com.soltebex.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.widget.ImageButton;

import com.soltebex.util.MNGUtils;

public class MAdvertiseCloseButton extends ImageButton {
    /**
     * Ring stroke in pixels; also used as the inset so the stroke is not cut off at the view's
     * edges.
     */
    private final int STROKE_WIDTH      = 3;
    private final int mSizePix;
    private RectF     mCloseOuterRect   = new RectF();
    private Paint     mCloseCirclePaint;
    private Paint     mCloseInnerCirclePaint;
    private Paint     mMarkPaint;
    /**
     * Alpha 0x96 makes the ring partly transparent; the inner disc below uses a darker alpha 0xc8
     * black.
     */
    private int       mCloseCircleColor = Color.argb(0x96, 0xcc, 0xcc, 0xcc);
    private int       mCloseInnerBackgroundColor = Color.argb(0xc8, 0x00, 0x00, 0x00);
    private int       mMarkColor        = Color.rgb(0xff, 0xff, 0xff);

    public MAdvertiseCloseButton(Context context, int sizeDp) {
        super(context);
        mSizePix = (int) MNGUtils.convertDpToPixel((float) sizeDp, context);
        setBackgroundColor(Color.TRANSPARENT);

        mCloseCirclePaint = new Paint();
        mCloseCirclePaint.setStyle(Paint.Style.STROKE);
        mCloseCirclePaint.setColor(mCloseCircleColor);
        mCloseCirclePaint.setAntiAlias(true);
        mCloseCirclePaint.setStrokeWidth(STROKE_WIDTH);

        mCloseInnerCirclePaint = new Paint();
        mCloseInnerCirclePaint.setColor(mCloseInnerBackgroundColor);
        mCloseInnerCirclePaint.setAntiAlias(true);

        mMarkPaint = new Paint();
        mMarkPaint.setColor(mCloseCircleColor);
        mMarkPaint.setAntiAlias(true);
        mMarkPaint.setStyle(Paint.Style.FILL);
        mMarkPaint.setStrokeWidth(1);
        // This second setColor replaces the grey set above, so the cross is drawn in white.
        mMarkPaint.setColor(mMarkColor);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        float outerRadius;
        super.onDraw(canvas);
        // The ring's bounds are inset by the stroke width on every side.
        mCloseOuterRect.set(STROKE_WIDTH, STROKE_WIDTH, getWidth() - STROKE_WIDTH, getHeight() - STROKE_WIDTH);
        // Integer division before the float assignment: a 75 px view gives (75 - 3) / 2 = 36.
        outerRadius = ((getWidth() - STROKE_WIDTH) / 2);
        canvas.drawCircle(getWidth() / 2.0f, getHeight() / 2.0f, outerRadius, mCloseInnerCirclePaint);
        canvas.drawArc(mCloseOuterRect, 0, 360, false, mCloseCirclePaint);

        // cross
        int third = getWidth() / 3;
        float start = third;
        float end = third * 2;
        canvas.drawLine(start, start, end, end, mMarkPaint);
        canvas.drawLine(end, start, start, end, mMarkPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Both dimensions are forced to the dp-derived size whatever the measure specs ask for.
        setMeasuredDimension(mSizePix, mSizePix);

    }
}
