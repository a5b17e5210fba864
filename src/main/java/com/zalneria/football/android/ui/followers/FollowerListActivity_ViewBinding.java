/*
 * Looks up the activity's list, empty-state and error views by id and stores them in its fields,
 * then nulls those fields again on unbind.
 */
package com.zalneria.football.android.ui.followers;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;

public class FollowerListActivity_ViewBinding implements Unbinder {
  private FollowerListActivity target;

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target) {
    // Uses the window's decor view as the search root, so setContentView must already have run
    // before binding.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FollowerListActivity_ViewBinding(FollowerListActivity target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing from source, and the description string names the
    // field in that failure.
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.follower_list_content_recyclerview, "field 'contentRecyclerView'", InfiniteScrollRecyclerView.class);
    target.noContentTextView = Utils.findRequiredView(source, R.id.follower_list_nocontent_textview, "field 'noContentTextView'");
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.follower_list_error_textview, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FollowerListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind call fail with the exception above instead of
    // nulling the fields twice.
    this.target = null;

    target.contentRecyclerView = null;
    target.noContentTextView = null;
    target.errorTextView = null;
  }
}
