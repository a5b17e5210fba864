/*
 * Hooks a ProfileUserViewHolder to its layout: the constructor finds the avatar, level bar, follow
 * button and follower list button by id, casts each to its field's type, and routes clicks on the
 * two buttons to onFollowButtonClicked and onFollowerListButtonClicked. unbind clears those fields
 * and both listeners.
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
import com.zalneria.football.android.ui.core.views.AvatarView;
import com.zalneria.football.android.ui.core.views.FollowButtonTextView;

public class ProfileUserViewHolder_ViewBinding implements Unbinder {
  private ProfileUserViewHolder target;

  /**
   * view2131231023 and view2131231024 keep the two clickable views apart from the holder's fields,
   * so unbind can still detach their listeners after those fields are nulled.
   */
  private View view2131231023;

  private View view2131231024;

  @UiThread
  public ProfileUserViewHolder_ViewBinding(final ProfileUserViewHolder target, View source) {
    this.target = target;

    View view;
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.profile_user_avatar_imageview, "field 'avatarView'", AvatarView.class);
    target.levelView = Utils.findRequiredViewAsType(source, R.id.profile_user_level_view, "field 'levelView'", UserLevelProgressBar.class);
    view = Utils.findRequiredView(source, R.id.profile_user_follow_button, "field 'followButton' and method 'onFollowButtonClicked'");
    // Utils.castView checks the found view against FollowButtonTextView and fails, naming the
    // quoted field, if the layout holds another type.
    target.followButton = Utils.castView(view, R.id.profile_user_follow_button, "field 'followButton'", FollowButtonTextView.class);
    view2131231023 = view;
    // Wrapped in DebouncingOnClickListener, a rapid double tap reaches the presenter as one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.profile_user_follower_list_button, "field 'followerListButton' and method 'onFollowerListButtonClicked'");
    target.followerListButton = Utils.castView(view, R.id.profile_user_follower_list_button, "field 'followerListButton'", TextView.class);
    view2131231024 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFollowerListButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileUserViewHolder target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.avatarView = null;
    target.levelView = null;
    target.followButton = null;
    target.followerListButton = null;

    view2131231023.setOnClickListener(null);
    view2131231023 = null;
    view2131231024.setOnClickListener(null);
    view2131231024 = null;
  }
}
