/*
 * Connects an UploadInProgressDialogFragment to its layout: the constructor assigns the required
 * progress text and progress bar views and routes clicks on the cancel view to
 * onCancelButtonClicked. unbind clears those references and the listener, and may run only once; a
 * second call throws IllegalStateException.
 */
package com.zalneria.football.android.ui.home.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class UploadInProgressDialogFragment_ViewBinding implements Unbinder {
  private UploadInProgressDialogFragment target;

  /**
   * Kept so unbind can remove the click listener it set.
   */
  private View view2131231184;

  @UiThread
  public UploadInProgressDialogFragment_ViewBinding(final UploadInProgressDialogFragment target,
      View source) {
    this.target = target;

    View view;
    // A missing view or wrong type fails at once with an exception naming the field.
    target.progressTextView = Utils.findRequiredViewAsType(source, R.id.upload_inprogressdialog_progress_textview, "field 'progressTextView'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.upload_inprogressdialog_progressbar, "field 'progressBar'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.upload_inprogressdialog_cancel_textview, "method 'onCancelButtonClicked'");
    view2131231184 = view;
    // The debouncing listener ignores clicks that arrive right after one already handled, so a
    // double tap cancels once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onCancelButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadInProgressDialogFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressTextView = null;
    target.progressBar = null;

    view2131231184.setOnClickListener(null);
    view2131231184 = null;
  }
}
