package com.zalneria.football.android.ui.profile;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalneria.football.android.R;

/**
 * Row of level steps, each an icon above its label, joined by a line that fills up to the
 * progress. Progress counts steps from 0: 2.5 means the third step is reached and half of the way
 * to the fourth is done. Icons of steps not reached yet are shown disabled.
 */
public class UserLevelProgressBar extends LinearLayout {

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int iconSize;
    private float progress = 0f;

    public UserLevelProgressBar(Context context) {
        this(context, null);
    }

    public UserLevelProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setWillNotDraw(false);
        iconSize = getResources().getDimensionPixelSize(R.dimen.screens_level_icon_size);
        float lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        trackPaint.setStrokeWidth(lineWidth);
        trackPaint.setColor(ContextCompat.getColor(context, R.color.screens_step_pending));
        progressPaint.setStrokeWidth(lineWidth);
        progressPaint.setColor(ContextCompat.getColor(context, R.color.screens_step_reached));
    }

    public void addStep(@DrawableRes int iconResId, @StringRes int labelResId) {
        Context context = getContext();

        LinearLayout step = new LinearLayout(context);
        step.setOrientation(VERTICAL);
        step.setGravity(Gravity.CENTER_HORIZONTAL);

        ImageView icon = new ImageView(context);
        icon.setImageResource(iconResId);
        step.addView(icon, new LayoutParams(iconSize, iconSize));

        TextView label = new TextView(context);
        label.setText(labelResId);
        label.setGravity(Gravity.CENTER);
        label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        step.addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        addView(step, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        refreshSteps();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        refreshSteps();
        invalidate();
    }

    private void refreshSteps() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean reached = i <= progress;
            // The icon is a level selector drawable: disabled shows the step as not reached.
            ((LinearLayout) getChildAt(i)).getChildAt(0).setEnabled(reached);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getChildCount();
        if (count < 2) {
            return;
        }
        float y = getPaddingTop() + iconSize / 2f;
        float first = stepCenter(0);
        float last = stepCenter(count - 1);
        canvas.drawLine(first, y, last, y, trackPaint);

        float clamped = Math.max(0f, Math.min(progress, count - 1));
        int reachedStep = (int) clamped;
        float end = stepCenter(reachedStep);
        if (reachedStep < count - 1) {
            end += (clamped - reachedStep) * (stepCenter(reachedStep + 1) - end);
        }
        canvas.drawLine(first, y, end, y, progressPaint);
    }

    private float stepCenter(int index) {
        View step = getChildAt(index);
        return (step.getLeft() + step.getRight()) / 2f;
    }
}
