/*
 * Declares the profile screen actions that ProfileActivity forwards to its presenter: loading and
 * paging, button clicks, and the confirm or cancel steps of removing a video.
 */
package com.zalneria.football.android.ui.profile;

import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.Presenter;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

public interface IProfilePresenter extends Presenter<IProfileView> {
    void loadData();

    /**
     * ProfileActivity passes the number of videos already in its adapter, so the next page starts
     * right after the loaded ones.
     */
    void onLoadMoreScrolled(int startingIndex);

    void onVideoClicked(Video video);

    void onFollowerListButtonClicked();

    void onRankingsButtonClicked(UIRankingArea area, UIRankingPeriod period);

    void onUploadVideoButtonClicked();

    void onFollowButtonClicked();

    void onEditButtonClicked();

    /**
     * ProfileActivity reads this to pick the adapter mode and to decide whether the logout and
     * edit menu is shown.
     */
    boolean isMainUserProfile();

    void refreshUserInfos();

    void onLogoutButtonClicked();

    void onRemoveVideoButtonClicked(Video videoToRemove);

    /**
     * Reached through ProfileActivity when the user accepts the confirmation dialog opened by
     * displayConfirmRemoveVideoDialog.
     */
    void onRemoveVideoConfirmed(Video videoToRemove);

    void onRemoveVideoCancelled();
}
