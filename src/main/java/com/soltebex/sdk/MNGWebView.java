/*
 * Web view that hands link navigation to a WebViewListener when wasClicked() is true and skips
 * drawing while it has no size.
 */
package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class MNGWebView extends MNGBaseWebView{

    private WebViewListener mWebViewListener;

    public interface WebViewListener {
        void onClick(String url);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public MNGWebView(Context context, WebViewListener webViewListener) {
        super(context);
        this.mWebViewListener = webViewListener;
        initialize();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initialize() {
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // When wasClicked() is true, the URL goes to the listener, and returning true
                // stops the WebView from loading it; otherwise it loads in place.
                if (wasClicked() && mWebViewListener != null) {
                    mWebViewListener.onClick(url);
                }
                return wasClicked();
            }
        });
    }

    @Override
    public void draw(Canvas canvas) {
        // A view with zero width or height draws nothing at all.
        if (getWidth() > 0 && getHeight() > 0) {
            super.draw(canvas);
        }
    }

}
