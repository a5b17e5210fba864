/*
 * Binds SimpleWebviewActivity's webview field to the view with id simple_webview_webview, and
 * unbind clears it again. The one-argument constructor searches the window's decor view. A second
 * unbind throws because the target is dropped on the first.
 */
package com.zalneria.football.android.ui.webview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class SimpleWebviewActivity_ViewBinding implements Unbinder {
    private SimpleWebviewActivity target;

    @UiThread
    public SimpleWebviewActivity_ViewBinding(SimpleWebviewActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SimpleWebviewActivity_ViewBinding(SimpleWebviewActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails if the id is missing or the view is not a WebView, instead
        // of leaving the field null.
        target.webview = Utils.findRequiredViewAsType(source, R.id.simple_webview_webview, "field 'webview'", WebView.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        SimpleWebviewActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the field is nulled, so any later unbind call hits the
        // IllegalStateException above.
        this.target = null;

        target.webview = null;
    }
}
