/*
 * Binds a VideoSwipeFlingViewHolder to the views of one inflated card, and later releases them, as
 * a ButterKnife Unbinder. The constructor looks up each required view by id in the source view and
 * stores it in a holder field. It also attaches debounced click listeners to three buttons, each
 * forwarding to one of the holder's click methods. unbind undoes all of this and may run only
 * once, after the constructor.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.AvatarView;

public final class VideoSwipeFlingAdapter$VideoSwipeFlingViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private VideoSwipeFlingAdapter.VideoSwipeFlingViewHolder target;

  /**
   * Overflow button, kept only so unbind can remove its listener; the next two fields hold the two
   * sharing buttons for the same reason.
   */
  private View view2131230902;

  private View view2131230898;

  private View view2131230904;

  @UiThread
  public VideoSwipeFlingAdapter$VideoSwipeFlingViewHolder_ViewBinding(final VideoSwipeFlingAdapter.VideoSwipeFlingViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each findRequiredView call throws if the id is not in the source layout, so a layout missing
    // any of these views fails here; the quoted text names the field or method in that error.
    target.nbLikeTextView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_nb_liked_textview, "field 'nbLikeTextView'", TextView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_avatar_imageview, "field 'avatarView'", AvatarView.class);
    target.pseudoTextView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_pseudo_textview, "field 'pseudoTextView'", TextView.class);
    target.videoContainerSwipableView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_videocontainer, "field 'videoContainerSwipableView'", VideoContainerSwipableView.class);
    target.authorInfosContainer = Utils.findRequiredView(source, R.id.item_swipe_card_author_infos_container, "field 'authorInfosContainer'");
    target.advertisementContainer = Utils.findRequiredView(source, R.id.item_swipe_card_advertisement_container, "field 'advertisementContainer'");
    target.advertisementButton = Utils.findRequiredView(source, R.id.item_swipe_card_advertisement_action_button, "field 'advertisementButton'");
    // This one view is both the holder's shareBtn field and the click target for
    // onVideoOverflowButtonClicked.
    view = Utils.findRequiredView(source, R.id.item_swipe_card_overflow_button, "field 'shareBtn' and method 'onVideoOverflowButtonClicked'");
    target.shareBtn = view;
    view2131230902 = view;
    // DebouncingOnClickListener drops clicks that come right after one it has just handled, so a
    // quick double tap calls the holder once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onVideoOverflowButtonClicked();
      }
    });
    target.sponsoredLabel = Utils.findRequiredView(source, R.id.sponsored_label, "field 'sponsoredLabel'");
    target.timerLabel = Utils.findRequiredViewAsType(source, R.id.item_ads_timer_label, "field 'timerLabel'", TextView.class);
    // The sharing buttons are not stored in the holder; only the local fields keep them, for
    // unbind.
    view = Utils.findRequiredView(source, R.id.item_swipe_card_facebook_button, "method 'onSharingWithFacebookButtonClicked'");
    view2131230898 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharingWithFacebookButtonClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_swipe_card_twitter_button, "method 'onSharingWithTwitterButtonClicked'");
    view2131230904 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSharingWithTwitterButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    VideoSwipeFlingAdapter.VideoSwipeFlingViewHolder target = this.target;
    // target is null only after an earlier unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every view field on the holder so it stops referencing the card's views.
    target.nbLikeTextView = null;
    target.avatarView = null;
    target.pseudoTextView = null;
    target.videoContainerSwipableView = null;
    target.authorInfosContainer = null;
    target.advertisementContainer = null;
    target.advertisementButton = null;
    target.shareBtn = null;
    target.sponsoredLabel = null;
    target.timerLabel = null;

    // Removing the listeners drops the anonymous listeners, which capture target.
    view2131230902.setOnClickListener(null);
    view2131230902 = null;
    view2131230898.setOnClickListener(null);
    view2131230898 = null;
    view2131230904.setOnClickListener(null);
    view2131230904 = null;
  }
}
