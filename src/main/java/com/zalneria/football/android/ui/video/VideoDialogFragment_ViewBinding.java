/*
 * Connects VideoDialogFragment to its inflated layout. The constructor finds each required view in
 * source, assigns it to the fragment's package-visible fields, and attaches debouncing click
 * listeners that call the fragment's @OnClick methods. Views that got a listener are also kept in
 * this class's View fields, so unbind can clear both the fragment's references and those
 * listeners. unbind works once; a second call throws because target has already been cleared.
 */
package com.zalneria.football.android.ui.video;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.views.AvatarView;
import com.zalneria.football.android.ui.home.videoSwipe.VideoContainerSwipableView;

public class VideoDialogFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, where a null value means the bindings are
     * already cleared.
     */
    private VideoDialogFragment target;

    /**
     * Each field keeps a view that received a click listener so unbind can remove it; the avatar
     * and pseudo views are kept here as well as in the fragment.
     */
    private View view2131230898;
    private View view2131230903;
    private View view2131230897;
    private View view2131230904;
    private View view2131230902;
    private View view2131231193;
    private View view2131231192;

    @UiThread
    public VideoDialogFragment_ViewBinding(final VideoDialogFragment target, View source) {
        this.target = target;

        // findRequiredView and its variants throw when the id is missing from source, naming the
        // field or method in the given description, so a layout without one of these views fails
        // at bind time.
        target.nbLikeTextView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_nb_liked_textview, "field 'nbLikeTextView'", TextView.class);
        View view;
        // The avatar is both a field and a click target, so it is looked up once as a plain View,
        // cast for the field, and kept for unbind.
        view = Utils.findRequiredView(source, R.id.item_swipe_card_avatar_imageview, "field 'avatarView' and method 'onUserClicked'");
        target.avatarView = Utils.castView(view, R.id.item_swipe_card_avatar_imageview, "field 'avatarView'", AvatarView.class);
        view2131230897 = view;
        // DebouncingOnClickListener ignores further clicks that arrive before it re-enables
        // itself, which prevents one quick double tap from starting the same action twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
        // The pseudo text view calls the same onUserClicked as the avatar, which matches the
        // fragment's @OnClick with two ids.
        view = Utils.findRequiredView(source, R.id.item_swipe_card_pseudo_textview, "field 'pseudoTextView' and method 'onUserClicked'");
        target.pseudoTextView = Utils.castView(view, R.id.item_swipe_card_pseudo_textview, "field 'pseudoTextView'", TextView.class);
        view2131230903 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onUserClicked();
            }
        });
        target.videoContainerSwipableView = Utils.findRequiredViewAsType(source, R.id.item_swipe_card_videocontainer, "field 'videoContainerSwipableView'", VideoContainerSwipableView.class);
        target.fullscreenTextureViewContainer = Utils.findRequiredViewAsType(source, R.id.video_dialog_fullscreen_textureview_container, "field 'fullscreenTextureViewContainer'", ViewGroup.class);
        target.authorInfosContainer = Utils.findRequiredView(source, R.id.item_swipe_card_author_infos_container, "field 'authorInfosContainer'");
        target.advertisementContainer = Utils.findRequiredView(source, R.id.item_swipe_card_advertisement_container, "field 'advertisementContainer'");
        target.advertisementButton = Utils.findRequiredView(source, R.id.item_swipe_card_advertisement_action_button, "field 'advertisementButton'");
        target.sponsoredLabel = Utils.findRequiredView(source, R.id.sponsored_label, "field 'sponsoredLabel'");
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
        view = Utils.findRequiredView(source, R.id.item_swipe_card_overflow_button, "method 'onVideoOverflowButtonClicked'");
        view2131230902 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoOverflowButtonClicked();
            }
        });
        view = Utils.findRequiredView(source, R.id.video_dialog_container, "method 'onContainerClicked'");
        view2131231193 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onContainerClicked();
            }
        });
        // Even with an empty handler, the listener makes the card clickable, so taps on the card
        // are consumed there and never reach the container's dismiss handler.
        view = Utils.findRequiredView(source, R.id.video_dialog_card, "method 'onVideoCardClicked'");
        view2131231192 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onVideoCardClicked();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        VideoDialogFragment target = this.target;
        // The check and the immediate nulling of target make unbind usable only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's view fields are cleared so it holds no views from a layout that is being
        // torn down.
        target.nbLikeTextView = null;
        target.avatarView = null;
        target.pseudoTextView = null;
        target.videoContainerSwipableView = null;
        target.fullscreenTextureViewContainer = null;
        target.authorInfosContainer = null;
        target.advertisementContainer = null;
        target.advertisementButton = null;
        target.sponsoredLabel = null;

        // Removing each listener drops the view's reference to the anonymous listener, which
        // itself holds the fragment.
        view2131230897.setOnClickListener(null);
        view2131230897 = null;
        view2131230903.setOnClickListener(null);
        view2131230903 = null;
        view2131230898.setOnClickListener(null);
        view2131230898 = null;
        view2131230904.setOnClickListener(null);
        view2131230904 = null;
        view2131230902.setOnClickListener(null);
        view2131230902 = null;
        view2131231193.setOnClickListener(null);
        view2131231193 = null;
        view2131231192.setOnClickListener(null);
        view2131231192 = null;
    }
}
