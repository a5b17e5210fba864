/*
 * Connects the debug configuration activity to its layout: the constructor looks up the spinner
 * and the confirm button under a root view, stores them in the activity or in this object, and
 * routes confirm clicks to the activity's handler. Unbind later clears those references and can
 * run only once.
 */
package com.zalneria.football.android.ui.configuration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class DebugConfigurationActivity_ViewBinding implements Unbinder {
  private DebugConfigurationActivity target;

  private View confirmButtonView;

  @UiThread
  public DebugConfigurationActivity_ViewBinding(DebugConfigurationActivity target) {
    // Without an explicit root, views are searched under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DebugConfigurationActivity_ViewBinding(final DebugConfigurationActivity target, View source) {
    this.target = target;

    View view;
    target.wsChoiceSpinner = Utils.findRequiredViewAsType(source, R.id.debug_config_ws_choice_spinner, "field 'wsChoiceSpinner'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.debug_config_confirm_button, "method 'onConfirmButtonClicked'");
    confirmButtonView = view;
    // Clicks go through a debouncing listener, so rapid repeats are filtered before reaching the
    // confirm handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onConfirmButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugConfigurationActivity target = this.target;
    // A second unbind fails because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wsChoiceSpinner = null;

    confirmButtonView.setOnClickListener(null);
    confirmButtonView = null;
  }
}
