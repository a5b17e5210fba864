/*
 * Connects a ProfileUserVideoViewHolder to its layout: the constructor looks up four views by id
 * into the holder's fields and routes clicks on the remove icon to onRemoveButtonClicked, and
 * unbind undoes both. The remove view is also kept in its own field, so its listener can still be
 * detached after the holder's fields are cleared.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;

public class ProfileUserVideoViewHolder_ViewBinding implements Unbinder {
  private ProfileUserVideoViewHolder target;

  private View view2131231035;

  @UiThread
  public ProfileUserVideoViewHolder_ViewBinding(final ProfileUserVideoViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Utils.findRequiredView fails with an error naming the quoted field when the id is missing
    // from the layout, so a layout change shows up here at bind time.
    target.videoThumbnailView = Utils.findRequiredViewAsType(source, R.id.profile_user_video_thumbnail_imageview, "field 'videoThumbnailView'", VideoThumbnailView.class);
    target.thumbnailOverlayImageView = Utils.findRequiredView(source, R.id.profile_user_video_thumbnail_overlay_imageview, "field 'thumbnailOverlayImageView'");
    target.likeCountTextView = Utils.findRequiredViewAsType(source, R.id.profile_user_video_nb_liked_textview, "field 'likeCountTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.profile_user_video_remove_imageview, "field 'removeImageView' and method 'onRemoveButtonClicked'");
    target.removeImageView = view;
    view2131231035 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUserVideoViewHolder target = this.target;
    // Clearing target first makes a second unbind call throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnailView = null;
    target.thumbnailOverlayImageView = null;
    target.likeCountTextView = null;
    target.removeImageView = null;

    view2131231035.setOnClickListener(null);
    view2131231035 = null;
  }
}
