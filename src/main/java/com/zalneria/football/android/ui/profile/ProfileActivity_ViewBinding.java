/*
 * Binding class in the ButterKnife pattern for ProfileActivity. The constructor finds the recycler
 * view and the two toolbar text views and assigns them to the activity's fields. unbind sets them
 * back to null and can run only once.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;

public class ProfileActivity_ViewBinding implements Unbinder {
  private ProfileActivity target;

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // The activity's decor view is the search root, so the ids are found anywhere in the window,
    // including the toolbar.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileActivity_ViewBinding(ProfileActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or not an InfiniteScrollRecyclerView, before any of the three
    // fields is used.
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.profile_content_recyclerview, "field 'contentRecyclerView'", InfiniteScrollRecyclerView.class);
    target.toolbarTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'toolbarTitleTextView'", TextView.class);
    target.toolbarSubtitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_subtitle_textview, "field 'toolbarSubtitleTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileActivity target = this.target;
    // A second unbind throws because the first call cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contentRecyclerView = null;
    target.toolbarTitleTextView = null;
    target.toolbarSubtitleTextView = null;
  }
}
