/*
 * Connects HomeActivity's @BindView fields and @OnClick methods to real views: the constructor
 * looks each view up under a root view, stores it in the activity's field and attaches click
 * listeners that call the activity's handlers. unbind clears those fields and listeners and may
 * run only once per binding.
 */
package com.zalneria.football.android.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.AvatarView;

public class HomeActivity_ViewBinding implements Unbinder {
  private HomeActivity target;

  /**
   * The three views with click handlers are kept here so unbind can remove their listeners.
   */
  private View avatarViewField;
  private View passiveViewField;
  private View tutorielOkButtonField;

  @UiThread
  public HomeActivity_ViewBinding(HomeActivity target) {
    // Uses the window's decor view as root, so any view in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    // A required lookup throws with the quoted field description when the id is missing or of the
    // wrong type, instead of leaving the field null.
    target.tabBarView = Utils.findRequiredViewAsType(source, R.id.home_tabbarview, "field 'tabBarView'", TabBarView.class);
    View view;
    // The avatar view is both a field and a click target, so one lookup serves both and is then
    // cast to AvatarView.
    view = Utils.findRequiredView(source, R.id.toolbar_avatarview, "field 'avatarView' and method 'onAvatarClicked'");
    target.avatarView = Utils.castView(view, R.id.toolbar_avatarview, "field 'avatarView'", AvatarView.class);
    avatarViewField = view;
    // DebouncingOnClickListener drops a click that comes right after another, so a quick double
    // tap runs onAvatarClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
    target.screenTitleTextView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_textview, "field 'screenTitleTextView'", TextView.class);
    target.screenTitleImageView = Utils.findRequiredViewAsType(source, R.id.toolbar_title_imageview, "field 'screenTitleImageView'", ImageView.class);
    target.tutorielContainer = Utils.findRequiredView(source, R.id.home_tutoriel_container, "field 'tutorielContainer'");
    target.fullscreenTextureViewContainer = Utils.findRequiredViewAsType(source, R.id.home_video_fullscreen_textureview_container, "field 'fullscreenTextureViewContainer'", ViewGroup.class);
    target.toolbarGiftLayout = Utils.findRequiredView(source, com.zalneria.football.R.id.toolbar_gift_layout, "field 'toolbarGiftLayout'");
    target.toolbarGiftScoreTextView = Utils.findRequiredViewAsType(source, com.zalneria.football.R.id.toolbar_gift_score, "field 'toolbarGiftScoreTextView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_user_passive_view, "field 'toolbarApmPassiveView' and method 'onUserPassiveViewClicked'");
    target.toolbarApmPassiveView = view;
    passiveViewField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onUserPassiveViewClicked();
      }
    });
    // The tutorial OK button has no field in the activity; only its click listener is attached.
    view = Utils.findRequiredView(source, R.id.home_tutoriel_ok_button, "method 'onTutorielOkButtonClicked'");
    tutorielOkButtonField = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTutorielOkButtonClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeActivity target = this.target;
    // target is nulled right after this check, so a second unbind throws here instead of clearing
    // fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabBarView = null;
    target.avatarView = null;
    target.screenTitleTextView = null;
    target.screenTitleImageView = null;
    target.tutorielContainer = null;
    target.fullscreenTextureViewContainer = null;
    target.toolbarGiftLayout = null;
    target.toolbarGiftScoreTextView = null;
    target.toolbarApmPassiveView = null;

    // Removing the listeners drops the anonymous listeners that hold the activity.
    avatarViewField.setOnClickListener(null);
    avatarViewField = null;
    passiveViewField.setOnClickListener(null);
    passiveViewField = null;
    tutorielOkButtonField.setOnClickListener(null);
    tutorielOkButtonField = null;
  }
}
