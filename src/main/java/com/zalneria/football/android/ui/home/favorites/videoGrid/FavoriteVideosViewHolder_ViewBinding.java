/*
 * Wires FavoriteVideosViewHolder to its layout. The constructor looks up the required thumbnail
 * view and puts a click listener on the remove button that calls onRemoveButtonClicked. unbind
 * undoes both and may run only once.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;

public class FavoriteVideosViewHolder_ViewBinding implements Unbinder {
  private FavoriteVideosViewHolder target;

  /**
   * Remembered so that unbind can detach the remove button listener.
   */
  private View view2131230890;

  @UiThread
  public FavoriteVideosViewHolder_ViewBinding(final FavoriteVideosViewHolder target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id or the view is not a VideoThumbnailView.
    target.videoThumbnailView = Utils.findRequiredViewAsType(source, R.id.item_favorite_videos_thumbnail_imageview, "field 'videoThumbnailView'", VideoThumbnailView.class);
    view = Utils.findRequiredView(source, R.id.item_favorite_videos_remove_imageview, "method 'onRemoveButtonClicked'");
    view2131230890 = view;
    // The ButterKnife debouncing listener ignores further clicks until the current one has been
    // processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRemoveButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoriteVideosViewHolder target = this.target;
    // A second unbind throws, so callers must unbind at most once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.videoThumbnailView = null;

    view2131230890.setOnClickListener(null);
    view2131230890 = null;
  }
}
