package com.zalneria.football.android.ui.core;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;

/**
 * Raises the spanned text by its own ascent. Set after a RelativeSizeSpan of one half (as the
 * ordinal suffix of a ranking is), the top of the small text then meets the top of the text beside
 * it, like a superscript aligned on the top.
 */
public class AlignTopSpan extends MetricAffectingSpan {

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.baselineShift += (int) textPaint.ascent();
    }

    @Override
    public void updateDrawState(TextPaint textPaint) {
        textPaint.baselineShift += (int) textPaint.ascent();
    }
}
