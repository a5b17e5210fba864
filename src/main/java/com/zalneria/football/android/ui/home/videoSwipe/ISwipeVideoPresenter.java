/*
 * Presenter contract for the video swipe screen. It takes user actions (tutorial, author,
 * overflow, sharing and ad buttons), the type of video that is currently active, and lifecycle
 * calls that resume or pause the screen.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.Presenter;

interface ISwipeVideoPresenter extends Presenter<ISwipeVideoView> {

    void onTutorialOkButtonClicked();

    void onVideoUserClicked(User user);

    void onVideoOverflowButtonClicked(Video video);

    void onShareWithFacebookButtonClicked(Video video);

    void onShareWithTwitterButtonClicked(Video video);

    void onNativeAdActionButtonClicked(Video video);

    void onEditorialAdActionButtonClicked();

    void onClassicVideoActive();

    void onAdVideoActive();

    /**
     * resume and pause follow the host's lifecycle, since the interface gives the presenter no
     * other signal for it.
     */
    void resume();

    void pause();
}
