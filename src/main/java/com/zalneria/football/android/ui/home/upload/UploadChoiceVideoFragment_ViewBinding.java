/*
 * Wires UploadChoiceVideoFragment to its inflated layout. The constructor fills the disclaimer
 * text view and the progress bar container, both required and type-checked. It also attaches
 * debouncing click listeners to the choose button and the thumbnail image, and both call
 * onChooseVideoButtonClicked. unbind clears those fields and listeners and throws if it is called
 * again.
 */
package com.zalneria.football.android.ui.home.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class UploadChoiceVideoFragment_ViewBinding implements Unbinder {
  private UploadChoiceVideoFragment target;

  /**
   * The two clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131231180;

  private View view2131231177;

  @UiThread
  public UploadChoiceVideoFragment_ViewBinding(final UploadChoiceVideoFragment target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type throws, with a message that names the field.
    target.disclaimerTextView = Utils.findRequiredViewAsType(source, R.id.upload_disclaimer_textview, "field 'disclaimerTextView'", TextView.class);
    target.progressBarContainer = Utils.findRequiredViewAsType(source, R.id.upload_choice_progressbar_container, "field 'progressBarContainer'", ViewGroup.class);
    view = Utils.findRequiredView(source, R.id.upload_choose_video_button, "method 'onChooseVideoButtonClicked'");
    view2131231180 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoButtonClicked();
      }
    });
    // This second lookup binds the same method, so clicks on either view behave the same.
    view = Utils.findRequiredView(source, R.id.upload_choice_thumbnail_imageview, "method 'onChooseVideoButtonClicked'");
    view2131231177 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChooseVideoButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadChoiceVideoFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind reach the exception above.
    this.target = null;

    target.disclaimerTextView = null;
    target.progressBarContainer = null;

    // Removing the listeners stops clicks after unbind from calling back into the fragment.
    view2131231180.setOnClickListener(null);
    view2131231180 = null;
    view2131231177.setOnClickListener(null);
    view2131231177 = null;
  }
}
