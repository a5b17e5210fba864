/*
 * Connects the row's remove button to FollowedUserViewHolder.onRemoveButtonClicked through a
 * debouncing click listener, and releases that link on unbind.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.UserViewHolder_ViewBinding;

public class FollowedUserViewHolder_ViewBinding extends UserViewHolder_ViewBinding {
  private FollowedUserViewHolder target;

  private View view2131230888;

  @UiThread
  public FollowedUserViewHolder_ViewBinding(final FollowedUserViewHolder target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // Throws if the layout has no remove button with that id, naming the bound method in the
    // message.
    view = Utils.findRequiredView(source, R.id.item_favorite_users_remove_button, "method 'onRemoveButtonClicked'");
    view2131230888 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRemoveButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws, since target is set to null on the first.
    if (this.target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the listener drops the button's reference to the holder.
    view2131230888.setOnClickListener(null);
    view2131230888 = null;

    super.unbind();
  }
}
