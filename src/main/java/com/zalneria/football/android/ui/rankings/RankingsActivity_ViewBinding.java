/*
 * Looks up each view field of RankingsActivity by its layout id and assigns it, then clears those
 * fields again on unbind. Every lookup is required, so a missing or wrongly typed view fails while
 * binding rather than later, when the view is used.
 */
package com.zalneria.football.android.ui.rankings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.home.TabBarView;

public class RankingsActivity_ViewBinding implements Unbinder {
  private RankingsActivity target;

  @UiThread
  public RankingsActivity_ViewBinding(RankingsActivity target) {
    // With no explicit root, views are looked up from the window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RankingsActivity_ViewBinding(RankingsActivity target, View source) {
    this.target = target;

    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'screenTitleTextView'", TextView.class);
    target.periodTabbarView = Utils.findRequiredViewAsType(source, R.id.rankings_period_tabbarview, "field 'periodTabbarView'", TabBarView.class);
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.rankings_content_recyclerview, "field 'contentRecyclerView'", InfiniteScrollRecyclerView.class);
    target.noContentTextView = Utils.findRequiredView(source, R.id.rankings_nocontent_textview, "field 'noContentTextView'");
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.rankings_error_textview, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RankingsActivity target = this.target;
    // unbind may be called only once; a second call throws because target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.screenTitleTextView = null;
    target.periodTabbarView = null;
    target.contentRecyclerView = null;
    target.noContentTextView = null;
    target.errorTextView = null;
  }
}
