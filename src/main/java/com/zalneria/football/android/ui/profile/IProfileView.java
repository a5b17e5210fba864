/*
 * Lists the calls a presenter can make on the profile screen: navigation to other screens, toolbar
 * titles, user details, the paged video list and its loaders, errors, and the remove confirmation
 * dialog. ProfileActivity implements them on top of its adapter and recycler view.
 */
package com.zalneria.football.android.ui.profile;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.MvPView;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

import java.util.List;

public interface IProfileView extends MvPView {

    void launchRankingsScreen(UIRankingArea area, UIRankingPeriod period);

    void launchUploadScreen();

    void displayVideoPlayerScreen(Video video);

    void displayError(com.zalneria.football.android.domain.model.Error error);

    void launchProfileEditionScreen();

    /**
     * Receives the id of the user whose followers are listed, which can be a profile other than
     * the logged-in one.
     */
    void launchFollowerListScreen(int userId);

    void redirectToLoginPage();

    void setToolbarTitles(String mainTitle, String subTitle);

    void refreshUserInfo(User user);

    void refreshVideoCount(User user);

    /**
     * ProfileActivity also marks the infinite-scroll load as finished before appending, so the
     * next page can be requested.
     */
    void addVideosToList(List<Video> videos);

    /**
     * Takes a single video despite the parameter name.
     */
    void removeVideoFromList(Video videos);

    /**
     * Stops the recycler view from asking for more pages, which is needed once the last page is
     * loaded.
     */
    void disableInfiniteScrolling();

    void displayUserDetailsLoader();

    void displayVideosLoader();

    void hideUserDetailsLoader();

    void hideVideosLoader();

    /**
     * ProfileActivity answers through onRemoveVideoConfirmed or onRemoveVideoCancelled, which are
     * forwarded to the presenter.
     */
    void displayConfirmRemoveVideoDialog(Video videoToRemove);
}
