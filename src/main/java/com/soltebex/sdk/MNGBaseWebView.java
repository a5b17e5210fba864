package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.webkit.WebView;

/**
 * The ad web views' base: it runs the ad's JavaScript and tells whether the user has touched the ad
 * (a page the ad opens after that is the user's click, not a redirect of its own).
 */
public class MNGBaseWebView extends WebView {

    private boolean mClicked;

    @SuppressLint("SetJavaScriptEnabled")
    public MNGBaseWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            mClicked = true;
        }
        return super.onTouchEvent(event);
    }

    public boolean wasClicked() {
        return mClicked;
    }
}
