/*
 * Fills the fragment's four view fields from its inflated layout by id, and clears them again on
 * unbind.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.home.TabBarView;

public class FavoritesFragment_ViewBinding implements Unbinder {
  private FavoritesFragment target;

  @UiThread
  public FavoritesFragment_ViewBinding(FavoritesFragment target, View source) {
    this.target = target;

    // Each lookup requires a view with that id and type, and names the field in the failure
    // message.
    target.tabBarView = Utils.findRequiredViewAsType(source, R.id.favorites_tabbarview, "field 'tabBarView'", TabBarView.class);
    target.contentRecyclerView = Utils.findRequiredViewAsType(source, R.id.favorites_content_recyclerview, "field 'contentRecyclerView'", InfiniteScrollRecyclerView.class);
    target.noContentTextView = Utils.findRequiredViewAsType(source, R.id.favorites_nocontent_textview, "field 'noContentTextView'", TextView.class);
    target.errorTextView = Utils.findRequiredViewAsType(source, R.id.favorites_content_error_textview, "field 'errorTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FavoritesFragment target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to the old view hierarchy.
    target.tabBarView = null;
    target.contentRecyclerView = null;
    target.noContentTextView = null;
    target.errorTextView = null;
  }
}
