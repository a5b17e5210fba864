/*
 * Binds LoginActivity to its layout for Butter Knife. The constructor looks up each required view
 * by id, stores the ones the activity declares as fields, and attaches debouncing click listeners
 * that call the activity's handlers. Views that carry only a click handler are held in fields of
 * this class so unbind can remove their listeners. unbind clears the activity's view fields and
 * every listener, and may be called only once.
 */
package com.zalneria.football.android.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class LoginActivity_ViewBinding implements Unbinder {
    private LoginActivity target;

    /**
     * Each of these fields holds one clickable view so that unbind can detach its listener.
     */
    private View view2131230921;
    private View view2131230920;
    private View view2131230926;
    private View view2131230923;
    private View view2131231108;
    private View view2131230971;

    @UiThread
    public LoginActivity_ViewBinding(LoginActivity target) {
        // Uses the window's decor view as the root, so every id is searched for in the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public LoginActivity_ViewBinding(final LoginActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails when the id is absent from the layout, so each bound view must
        // exist in activity_login.
        target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.login_progressbar_container, "field 'progressBarContainer'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.login_config_button, "field 'configButton' and method 'onConfigButtonClicked'");
        target.configButton = Utils.castView(view, R.id.login_config_button, "field 'configButton'", TextView.class);
        view2131230921 = view;
        // DebouncingOnClickListener ignores a click that arrives while an earlier one is still
        // being handled, so a rapid double tap calls the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfigButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_cgu_link_textview, "field 'cguButton' and method 'onCguButtonClicked'");
        target.cguButton = Utils.castView(view, R.id.login_cgu_link_textview, "field 'cguButton'", TextView.class);
        view2131230920 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCguButtonClicked();
            }
        });
        target.emailTxt = Utils.findRequiredViewAsType(source, R.id.login_email_txt, "field 'emailTxt'", EditText.class);
        target.passwordTxt = Utils.findRequiredViewAsType(source, R.id.login_password_txt, "field 'passwordTxt'", EditText.class);
        target.descriptionLbl = Utils.findRequiredViewAsType(source, R.id.login_description, "field 'descriptionLbl'", TextView.class);
        // The Facebook, email login, subscribe and forgot-password buttons have no field in the
        // activity; only their listeners are bound.
        view = Utils.findRequiredView(source, R.id.login_facebook_button, "method 'onLoginButtonClicked'");
        view2131230926 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.login_email_button, "method 'onLoginCredentialButtonClicked'");
        view2131230923 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onLoginCredentialButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.subscribe_email_button, "method 'onSubscribeEmailButtonClicked'");
        view2131231108 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSubscribeEmailButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.password_forget_button, "method 'onForgetPasswordButtonClicked'");
        view2131230971 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onForgetPasswordButtonClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        LoginActivity target = this.target;
        // A null target marks a cleared binding, so a second unbind throws instead of touching
        // views that are already gone.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.progressBarContainer = null;
        target.configButton = null;
        target.cguButton = null;
        target.emailTxt = null;
        target.passwordTxt = null;
        target.descriptionLbl = null;

        // Removing the listeners drops their references to the activity.
        view2131230921.setOnClickListener(null);
        view2131230921 = null;
        view2131230920.setOnClickListener(null);
        view2131230920 = null;
        view2131230926.setOnClickListener(null);
        view2131230926 = null;
        view2131230923.setOnClickListener(null);
        view2131230923 = null;
        view2131231108.setOnClickListener(null);
        view2131231108 = null;
        view2131230971.setOnClickListener(null);
        view2131230971 = null;
    }
}
