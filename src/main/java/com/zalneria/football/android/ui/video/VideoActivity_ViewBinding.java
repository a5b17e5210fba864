/*
 * Connects VideoActivity to its layout. The constructor looks up the progress bar, the error text
 * and the fullscreen texture view container by id and stores them in the activity's fields. There
 * are no click listeners. unbind clears those fields once and throws if called again.
 */
package com.zalneria.football.android.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class VideoActivity_ViewBinding implements Unbinder {
  private VideoActivity target;

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target) {
    // Views are looked up from the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoActivity_ViewBinding(VideoActivity target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.video_progressbar, "field 'progressBar'", ProgressBar.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.video_error_textview, "field 'errorTextView'", TextView.class);
    target.fullscreenTextureViewContainer = Utils.findRequiredViewAsType(source, R.id.video_fullscreen_textureview_container, "field 'fullscreenTextureViewContainer'", ViewGroup.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so a second unbind fails at the check above.
    this.target = null;

    target.progressBar = null;
    target.errorTextView = null;
    target.fullscreenTextureViewContainer = null;
  }
}
