/*
 * Connects AvatarView's three image fields to child views found by id, and later releases them;
 * the one-argument constructor searches the avatar view itself.
 */
package com.zalneria.football.android.ui.core.views;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;

public class AvatarView_ViewBinding implements Unbinder {
  private AvatarView target;

  @UiThread
  public AvatarView_ViewBinding(AvatarView target) {
    this(target, target);
  }

  @UiThread
  public AvatarView_ViewBinding(AvatarView target, View source) {
    this.target = target;

    // Each lookup fails if the id is missing or the view is not an ImageView, so the inflated
    // layout must contain all three views.
    target.avatarImageView = Utils.findRequiredViewAsType(source, R.id.avatar_imageview, "field 'avatarImageView'", ImageView.class);
    target.userLevelImageView = Utils.findRequiredViewAsType(source, R.id.avatar_userlevel_imageview, "field 'userLevelImageView'", ImageView.class);
    target.userSponsoredImageView = Utils.findRequiredViewAsType(source, R.id.avatar_sponsored_imageview, "field 'userSponsoredImageView'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AvatarView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later unbind call hits the check above and
    // throws.
    this.target = null;

    target.avatarImageView = null;
    target.userLevelImageView = null;
    target.userSponsoredImageView = null;
  }
}
