/*
 * Binds a user row's views to the holder's fields. The constructor looks up each required view by
 * id under the given root and stores it in the holder. Unbind clears every field, so the holder no
 * longer references those views. All lookups are required, so a missing id fails as soon as the
 * binding is built.
 */
package com.zalneria.football.android.ui.core;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.AvatarView;

public class UserViewHolder_ViewBinding implements Unbinder {
  private UserViewHolder target;

  @UiThread
  public UserViewHolder_ViewBinding(UserViewHolder target, View source) {
    this.target = target;

    // Each typed lookup also checks the view's class, so a layout element of the wrong type is
    // reported with the quoted field name.
    target.rankingTextView = Utils.findRequiredViewAsType(source, R.id.item_favorite_users_ranking_textview, "field 'rankingTextView'", TextView.class);
    target.pseudoTextView = Utils.findRequiredViewAsType(source, R.id.item_favorite_users_pseudo_textview, "field 'pseudoTextView'", TextView.class);
    // The remove button needs no particular type, so no class check is done.
    target.removeButtonView = Utils.findRequiredView(source, R.id.item_favorite_users_remove_button, "field 'removeButtonView'");
    target.nbLikedVideosTextView = Utils.findRequiredViewAsType(source, R.id.item_favorite_users_nb_liked_textview, "field 'nbLikedVideosTextView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_favorite_users_avatar_imageview, "field 'avatarView'", AvatarView.class);
    target.nbVideosTextView = Utils.findRequiredViewAsType(source, R.id.item_favorite_users_nb_videos_textview, "field 'nbVideosTextView'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserViewHolder target = this.target;
    // Unbinding twice throws instead of silently clearing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rankingTextView = null;
    target.pseudoTextView = null;
    target.removeButtonView = null;
    target.nbLikedVideosTextView = null;
    target.avatarView = null;
    target.nbVideosTextView = null;
  }
}
