/*
 * Connects SubscribeActivity to its layout. The constructor looks up each required view by id and
 * stores it in the activity's fields. It also wires the subscribe button to
 * subscribeButtonClicked. unbind reverses this once: it clears the stored views and the listener
 * so the binding no longer refers to the activity.
 */
package com.zalneria.football.android.ui.subscribe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class SubscribeActivity_ViewBinding implements Unbinder {
  private SubscribeActivity target;

  private View subscribeButton;

  @UiThread
  public SubscribeActivity_ViewBinding(SubscribeActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so setContentView
    // must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SubscribeActivity_ViewBinding(final SubscribeActivity target, View source) {
    this.target = target;

    View view;
    target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.subscribe_progressbar_container, "field 'progressBarContainer'", ViewGroup.class);
    target.mEmailTxt = Utils.findRequiredViewAsType(source, R.id.subscribe_email_txt, "field 'mEmailTxt'", EditText.class);
    target.mPasswordTxt = Utils.findRequiredViewAsType(source, R.id.subscribe_password_txt, "field 'mPasswordTxt'", EditText.class);
    target.mConfirmationTxt = Utils.findRequiredViewAsType(source, R.id.subscribe_confirmation_txt, "field 'mConfirmationTxt'", EditText.class);
    // The button is kept in a field so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.subscribe_button, "method 'subscribeButtonClicked'");
    subscribeButton = view;
    // The debouncing listener ignores rapid repeated taps, so a double tap does not submit twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.subscribeButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SubscribeActivity target = this.target;
    // unbind works only once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBarContainer = null;
    target.mEmailTxt = null;
    target.mPasswordTxt = null;
    target.mConfirmationTxt = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    subscribeButton.setOnClickListener(null);
    subscribeButton = null;
  }
}
