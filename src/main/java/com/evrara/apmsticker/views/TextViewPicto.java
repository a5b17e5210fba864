package com.evrara.apmsticker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;

/**
 * Specific text view which always uses the apm pictogram font.
 */
public class TextViewPicto extends TextView {

    /**
     * Instantiates a new Text view pictogram.
     *
     * @param context the context
     */
    public TextViewPicto(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Text view pictogram.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public TextViewPicto(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Instantiates a new Text view pictogram.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TextViewPicto(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Instantiates a new Text view pictogram.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewPicto(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void setTypeface(Typeface typeface) {
        super.setTypeface(APMUtils.loadTypeface(getContext(), R.raw.apm_appsmiles));
    }
}
