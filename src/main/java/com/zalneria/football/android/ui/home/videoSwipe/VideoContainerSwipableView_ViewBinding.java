/*
 * Connects the five fields of a VideoContainerSwipableView to views found by id. Each view is
 * required, so a missing id makes binding fail instead of leaving a null. unbind clears the fields
 * and its own reference, and a second unbind throws.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;

public class VideoContainerSwipableView_ViewBinding implements Unbinder {
  private VideoContainerSwipableView target;

  @UiThread
  public VideoContainerSwipableView_ViewBinding(VideoContainerSwipableView target) {
    // Uses the target as its own source view, since the layout is inflated into it.
    this(target, target);
  }

  @UiThread
  public VideoContainerSwipableView_ViewBinding(VideoContainerSwipableView target, View source) {
    this.target = target;

    target.videoPlayerView = Utils.findRequiredViewAsType(source, R.id.item_swipe_view_videoplayerview, "field 'videoPlayerView'", VideoPlayerView.class);
    target.videoThumbnailView = Utils.findRequiredViewAsType(source, R.id.item_swipe_view_video_thumbnail_imageview, "field 'videoThumbnailView'", VideoThumbnailView.class);
    target.loveStampImageView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_love_imageview, "field 'loveStampImageView'", ImageView.class);
    target.noLoveStampImageView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_nolove_imageview, "field 'noLoveStampImageView'", ImageView.class);
    // The error view is bound as a plain View, with no type cast.
    target.errorView = Utils.findRequiredView(source, R.id.item_swipe_view_video_error_imageview, "field 'errorView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoContainerSwipableView target = this.target;
    // The cleared target marks the bindings as already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoPlayerView = null;
    target.videoThumbnailView = null;
    target.loveStampImageView = null;
    target.noLoveStampImageView = null;
    target.errorView = null;
  }
}
