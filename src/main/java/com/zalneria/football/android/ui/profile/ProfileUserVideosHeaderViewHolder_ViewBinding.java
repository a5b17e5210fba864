/*
 * Attaches a ProfileUserVideosHeaderViewHolder to its layout: the constructor fills the four view
 * fields by id and makes taps on the upload container call onUploadButtonClicked, and unbind
 * clears the fields and that listener. The container is also held in its own field, so the
 * listener can be removed after the holder's reference is nulled.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class ProfileUserVideosHeaderViewHolder_ViewBinding implements Unbinder {
  private ProfileUserVideosHeaderViewHolder target;

  private View view2131231014;

  @UiThread
  public ProfileUserVideosHeaderViewHolder_ViewBinding(
      final ProfileUserVideosHeaderViewHolder target, View source) {
    this.target = target;

    View view;
    target.videosHeaderContainer = Utils.findRequiredViewAsType(source, R.id.profile_my_videos_title_container, "field 'videosHeaderContainer'", FrameLayout.class);
    target.videosHeaderTextView = Utils.findRequiredViewAsType(source, R.id.profile_my_videos_title_textview, "field 'videosHeaderTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_my_videos_upload_container, "field 'noVideosMainUserView' and method 'onUploadButtonClicked'");
    target.noVideosMainUserView = view;
    view2131231014 = view;
    // DebouncingOnClickListener ignores a tap that follows the previous one before the main thread
    // has moved on, so a rapid double tap triggers onUploadButtonClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUploadButtonClicked();
      }
    });
    target.noVideosThirdUserView = Utils.findRequiredView(source, R.id.profile_otheruser_videos_no_videos_textview, "field 'noVideosThirdUserView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUserVideosHeaderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videosHeaderContainer = null;
    target.videosHeaderTextView = null;
    target.noVideosMainUserView = null;
    target.noVideosThirdUserView = null;

    view2131231014.setOnClickListener(null);
    view2131231014 = null;
  }
}
