/*
 * Connects UploadConfirmFragment to its layout: each @BindView field is filled from the source
 * view, and the upload button's click calls onUploadButtonClicked. Each lookup is required and
 * fails when the id is absent from the layout. unbind is allowed once; it clears the target fields
 * and the button listener so the fragment no longer holds views.
 */
package com.zalneria.football.android.ui.home.upload;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class UploadConfirmFragment_ViewBinding implements Unbinder {
  private UploadConfirmFragment target;

  /**
   * Kept only so unbind can remove the click listener from the upload button.
   */
  private View view2131231187;

  @UiThread
  public UploadConfirmFragment_ViewBinding(final UploadConfirmFragment target, View source) {
    this.target = target;

    View view;
    target.thumbnailViewPager = Utils.findRequiredViewAsType(source, R.id.upload_choice_thumbnail_viewpager, "field 'thumbnailViewPager'", ViewPager.class);
    target.thumbnailSelectionView = Utils.findRequiredView(source, R.id.upload_confirm_thumbnail_selection_view, "field 'thumbnailSelectionView'");
    target.thumbnailProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_choice_thumbnail_progressbar, "field 'thumbnailProgressBar'", ProgressBar.class);
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.upload_confirm_tag_list, "field 'tagListView'", TagListView.class);
    view = Utils.findRequiredView(source, R.id.upload_send_video_button, "method 'onUploadButtonClicked'");
    view2131231187 = view;
    // DebouncingOnClickListener drops further clicks until the current one has been handled, which
    // avoids starting an upload twice from a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UploadConfirmFragment target = this.target;
    // A second unbind fails instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.thumbnailViewPager = null;
    target.thumbnailSelectionView = null;
    target.thumbnailProgressBar = null;
    target.tagListView = null;

    view2131231187.setOnClickListener(null);
    view2131231187 = null;
  }
}
