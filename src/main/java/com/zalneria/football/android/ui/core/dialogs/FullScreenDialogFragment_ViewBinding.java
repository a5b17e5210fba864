/*
 * Connects a FullScreenDialogFragment to its inflated layout. The constructor looks up the image
 * view, the message text view and the two button text views by resource id and stores them on the
 * fragment. It then attaches debounced click listeners that forward to the fragment's negative and
 * positive handlers. The two button views are also kept here so that unbind can detach their
 * listeners. unbind must run once, after binding, and clears both the fragment's fields and this
 * object's references.
 */
package com.zalneria.football.android.ui.core.dialogs;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class FullScreenDialogFragment_ViewBinding implements Unbinder {
  private FullScreenDialogFragment target;

  /**
   * Kept only so that unbind can remove the negative button's click listener.
   */
  private View view2131230850;

  private View view2131230851;

  @UiThread
  public FullScreenDialogFragment_ViewBinding(final FullScreenDialogFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups fail immediately if the id is absent from source or the view has the wrong
    // type, rather than leaving a null field on the fragment.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_full_screen_imageview, "field 'imageView'", ImageView.class);
    target.messageTextView = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_full_screen_textview, "field 'messageTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_negative_button, "field 'negativeButtonTextView' and method 'onNegativeButtonClicked'");
    target.negativeButtonTextView = Utils.castView(view, R.id.fragment_dialog_full_screen_negative_button, "field 'negativeButtonTextView'", TextView.class);
    view2131230850 = view;
    // Debouncing drops a second click that arrives before the first has been handled, so a double
    // tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNegativeButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_dialog_full_screen_positive_button, "field 'positiveButtonTextView' and method 'onPositiveButtonClicked'");
    target.positiveButtonTextView = Utils.castView(view, R.id.fragment_dialog_full_screen_positive_button, "field 'positiveButtonTextView'", TextView.class);
    view2131230851 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPositiveButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FullScreenDialogFragment target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.messageTextView = null;
    target.negativeButtonTextView = null;
    target.positiveButtonTextView = null;

    // The listeners capture target, so they are removed here to stop the views from keeping the
    // fragment reachable.
    view2131230850.setOnClickListener(null);
    view2131230850 = null;
    view2131230851.setOnClickListener(null);
    view2131230851 = null;
  }
}
