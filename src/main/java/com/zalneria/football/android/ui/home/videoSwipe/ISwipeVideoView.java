/*
 * View contract for the video swipe screen. The presenter uses it to set up the swipe card adapter
 * and its fling listener, turn swiping on and off, and show the loading, empty-card and no-video
 * states. It also opens the login, profile and external-link screens, shares to Facebook or
 * Twitter, and shows overflow, error, upload-incentive, first-love, interstitial-ad and tutorial
 * views.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.content.Context;
import android.view.ViewGroup;

import com.facebook.share.model.ShareContent;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.MvPView;

interface ISwipeVideoView extends MvPView {

    /**
     * The adapter and fling listener are passed in together so the presenter's listener receives
     * the swipe events for the cards that adapter supplies.
     */
    void configureSwipeFlingAdapterView(VideoSwipeFlingAdapter flingAdapter, SwipeFlingAdapterView.FlingListener flingListener);

    void disableSwipe();

    void enableSwipe();

    /**
     * Gives the presenter a Context for work that needs one, without holding on to the fragment
     * itself.
     */
    Context getContext();

    void displayEmptyCard();

    void dismissCurrentVideo();

    void displayVideoLoading();

    void hideVideoLoading();

    void startLoginScreenFromNoMoreVideo();

    void startLoginScreenFromUserProfile();

    void launchProfileScreen(int userId);

    void displayFacebookSharingDialog(ShareContent shareLinkContent, OnSharingSuccessListener listener);

    void shareToTwitter(String tweetText);

    void launchExternalApplicationForUrl(String link);

    void displayVideoOverflowDialog(Video videoSelected);

    void displayError(com.zalneria.football.android.domain.model.Error error);

    void displayUploadIncentiveDialog();

    void displayInterstitialAds();

    void displayFirstLoveDialog(String authorPseudo);

    void displayTutoriel();

    void hideTutoriel();

    void displayNoVideoText();

    /**
     * Returns the container where a video's texture view is placed when it is shown full screen.
     */
    ViewGroup getFullScreenTextureViewContainer();
}
