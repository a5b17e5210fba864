/*
 * Binds the profile edition activity's views to its fields and wires its two click handlers, then
 * releases both on unbind. The constructor looks up each view by id under the source view and
 * assigns it into the activity's fields. It attaches debounced click listeners to the city edit
 * text and the avatar container, which forward to the activity's handlers. unbind may run only
 * once after construction: it nulls the target's fields and detaches both listeners, and a second
 * call throws.
 */
package com.zalneria.football.android.ui.profile.edition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.AvatarView;

public class ProfileEditionActivity_ViewBinding implements Unbinder {
  /**
   * Doubles as the "still bound" marker: unbind nulls it, so a second unbind fails the check.
   */
  private ProfileEditionActivity target;

  /**
   * Kept only so unbind can remove the city edit text's click listener.
   */
  private View view7f08011a;

  /**
   * Kept only so unbind can remove the avatar container's click listener.
   */
  private View view7f080117;

  @UiThread
  public ProfileEditionActivity_ViewBinding(ProfileEditionActivity target) {
    // Uses the window's decor view as the lookup root, so the activity's layout must already be
    // set, because the required lookups throw when an id is missing.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProfileEditionActivity_ViewBinding(final ProfileEditionActivity target, View source) {
    this.target = target;

    View view;
    target.avatarProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_edition_avatar_progressbar, "field 'avatarProgressBar'", ProgressBar.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.profile_edition_avatar_imageview, "field 'avatarView'", AvatarView.class);
    target.pseudoTextInputLayout = Utils.findRequiredViewAsType(source, R.id.profile_edition_pseudo_textinputlayout, "field 'pseudoTextInputLayout'", TextInputLayout.class);
    target.pseudoEditText = Utils.findRequiredViewAsType(source, R.id.profile_edition_pseudo_edittext, "field 'pseudoEditText'", EditText.class);
    // Looked up as a plain View because it serves both as a field and as a click source; the
    // description names both for the error message if the id is absent.
    view = Utils.findRequiredView(source, R.id.profile_edition_city_edittext, "field 'cityEditText' and method 'onCityEditTextClicked'");
    target.cityEditText = Utils.castView(view, R.id.profile_edition_city_edittext, "field 'cityEditText'", EditText.class);
    view7f08011a = view;
    // The debouncing listener drops repeated clicks delivered in quick succession, so the place
    // picker is not launched twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCityEditTextClicked();
      }
    });
    target.cityProgressBar = Utils.findRequiredViewAsType(source, R.id.profile_edition_city_progressbar, "field 'cityProgressBar'", ProgressBar.class);
    target.cityTextInputLayout = Utils.findRequiredViewAsType(source, R.id.profile_edition_city_textinputlayout, "field 'cityTextInputLayout'", TextInputLayout.class);
    target.emailTextInputLayout = Utils.findRequiredViewAsType(source, R.id.profile_edition_email_textinputlayout, "field 'emailTextInputLayout'", TextInputLayout.class);
    target.emailEditText = Utils.findRequiredViewAsType(source, R.id.profile_edition_email_edittext, "field 'emailEditText'", EditText.class);
    // The avatar container gets a click listener but is not assigned to any field.
    view = Utils.findRequiredView(source, R.id.profile_edition_avatar_container, "method 'onAvatarClicked'");
    view7f080117 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAvatarClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileEditionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that any later call hits the IllegalStateException above.
    this.target = null;

    target.avatarProgressBar = null;
    target.avatarView = null;
    target.pseudoTextInputLayout = null;
    target.pseudoEditText = null;
    target.cityEditText = null;
    target.cityProgressBar = null;
    target.cityTextInputLayout = null;
    target.emailTextInputLayout = null;
    target.emailEditText = null;

    // Removing the listeners releases the anonymous classes, which capture the activity.
    view7f08011a.setOnClickListener(null);
    view7f08011a = null;
    view7f080117.setOnClickListener(null);
    view7f080117 = null;
  }
}
