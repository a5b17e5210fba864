package com.evrara.apmsticker.views;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

import com.evrara.apmservices.utils.APMUtils;
import com.evrara.apmsticker.R;

/**
 * Specific text view which applies the custom font given by the apm_font_text attribute.
 */
public class TextViewFont extends TextView {

    /**
     * Instantiates a new Text view font.
     *
     * @param context the context
     */
    public TextViewFont(Context context) {
        super(context);
    }

    /**
     * Instantiates a new Text view font.
     *
     * @param context  the context
     * @param attrs    the attrs
     * @param defStyle the def style
     */
    public TextViewFont(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        APMUtils.applyFont(this, context, attrs, R.styleable.TextViewFont, R.styleable.TextViewFont_apm_font_text);
    }

    /**
     * Instantiates a new Text view font.
     *
     * @param context the context
     * @param attrs   the attrs
     */
    public TextViewFont(Context context, AttributeSet attrs) {
        super(context, attrs);
        APMUtils.applyFont(this, context, attrs, R.styleable.TextViewFont, R.styleable.TextViewFont_apm_font_text);
    }

    /**
     * Instantiates a new Text view font.
     *
     * @param context      the context
     * @param attrs        the attrs
     * @param defStyleAttr the def style attr
     * @param defStyleRes  the def style res
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public TextViewFont(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
        super(context, attrs, defStyleAttr, defStyleRes);
        APMUtils.applyFont(this, context, attrs, R.styleable.TextViewFont, R.styleable.TextViewFont_apm_font_text);
    }
}
