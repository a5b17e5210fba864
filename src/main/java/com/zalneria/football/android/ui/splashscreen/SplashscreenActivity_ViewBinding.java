/*
 * Connects SplashscreenActivity's progress bar and error text fields to views in the given layout
 * root, and nulls them again in unbind. The one-argument constructor searches the window's decor
 * view, and both lookups are required, so a missing id or a wrong view type fails at bind time.
 */
package com.zalneria.football.android.ui.splashscreen;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class SplashscreenActivity_ViewBinding implements Unbinder
{
    private SplashscreenActivity target;

    @UiThread
    public SplashscreenActivity_ViewBinding(SplashscreenActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SplashscreenActivity_ViewBinding(SplashscreenActivity target, View source)
    {
        this.target = target;

        target.progressBar = Utils.findRequiredViewAsType(source, R.id.splashscreen_progressbar, "field 'progressBar'", ProgressBar.class);
        target.errorTextView = Utils.findRequiredViewAsType(source, R.id.splashscreen_error_textview, "field 'errorTextView'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        SplashscreenActivity target = this.target;
        // target is cleared by the first unbind, so a second call throws instead of nulling the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBar = null;
        target.errorTextView = null;
    }
}
