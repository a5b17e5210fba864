/*
 * Connects RecoverActivity's annotated fields and its button handler to views in the given layout
 * root, and undoes that in unbind. The one-argument constructor searches the activity window's
 * decor view. Each lookup is required, so a missing id or a view of the wrong type fails at bind
 * time instead of leaving a null field.
 */
package com.zalneria.football.android.ui.recover;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class RecoverActivity_ViewBinding implements Unbinder
{
    private RecoverActivity target;

    /**
     * Kept only so unbind can remove the click listener it installed.
     */
    private View recoverButton;

    @UiThread
    public RecoverActivity_ViewBinding(RecoverActivity target)
    {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RecoverActivity_ViewBinding(final RecoverActivity target, View source)
    {
        this.target = target;

        View view;
        target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.recover_progressbar_container, "field 'progressBarContainer'", ViewGroup.class);
        target.mEmailTxt = Utils.findRequiredViewAsType(source, R.id.recover_email_txt, "field 'mEmailTxt'", EditText.class);
        view = Utils.findRequiredView(source, R.id.recover_button, "method 'recoverButtonClicked'");
        recoverButton = view;
        // DebouncingOnClickListener ignores a burst of rapid clicks, so one tap results in a
        // single recoverButtonClicked call.
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View clickedView)
            {
                target.recoverButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        RecoverActivity target = this.target;
        // target is cleared by the first unbind, so a second call is reported as an error.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBarContainer = null;
        target.mEmailTxt = null;

        // Removing the listener drops the anonymous listener's reference to the activity.
        recoverButton.setOnClickListener(null);
        recoverButton = null;

    }
}
