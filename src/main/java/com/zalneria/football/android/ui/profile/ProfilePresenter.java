/*
 * Drives the profile screen for either the signed-in user or another user. attachView registers
 * the presenter on both datasources so their completion events reach the @Subscribe handlers, and
 * detachView unregisters it. loadData shows both loaders and draws whatever user the datasource
 * returns right away; onGetUserCompleted then replaces profileUser and requests the first videos
 * page from offset 0. Later pages come from onLoadMoreScrolled until a page shorter than
 * VIDEOS_PAGE_SIZE disables infinite scrolling. profileUser is the state most handlers read, and
 * video requests dereference it, so it must be set before any video loading starts.
 */
package com.zalneria.football.android.ui.profile;

import com.facebook.login.LoginManager;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.GetUserDetailsEvent;
import com.zalneria.football.android.data.datasources.events.GetUserUploadedVideosCompletedEvent;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ProfilePresenter extends BasePresenter<IProfileView> implements IProfilePresenter {

    private final IUsersDatasource usersDatasource;
    private final IVideosDatasource videosDatasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * A negative value means the signed-in user's own profile; otherwise it is the id of the user
     * shown.
     */
    private final int profileUserId;

    /**
     * User currently displayed; replaced by loadData, refreshUserInfos and successful user-details
     * events, and changed in place by follow toggles and video removal.
     */
    private User profileUser;

    public ProfilePresenter(IUsersDatasource usersDatasource,
                            IVideosDatasource videosDatasource,
                            IAnalyticsManager analyticsManager,
                            int profileUserId) {
        this.usersDatasource = usersDatasource;
        this.videosDatasource = videosDatasource;
        this.analyticsManager = analyticsManager;
        this.profileUserId = profileUserId;
    }

    //---------------------------------------------------
    // View lifecycle methods
    //---------------------------------------------------

    public void attachView(IProfileView view) {
        super.attachView(view);

        // Register datasources
        usersDatasource.register(this);
        // Registration lets the datasources deliver their completion events to the @Subscribe
        // methods below; detachView undoes it.
        videosDatasource.register(this);

        // Send page analytics action
        if (isMainUserProfile()) {
            analyticsManager.sendPage(AnalyticsPage.PROFILE);
        } else {
            analyticsManager.sendPage(AnalyticsPage.USER);
        }
    }

    public void detachView() {
        super.detachView();
        usersDatasource.unregister(this);
        videosDatasource.unregister(this);
    }

    @Override
    public void loadData() {
        // Request profile user infos
        view.displayUserDetailsLoader();
        view.displayVideosLoader();

        // refreshUser skips a null result, leaving the loaders up until onGetUserCompleted
        // arrives.
        if (isMainUserProfile()) {
            // Get current user infos
            profileUser = usersDatasource.getCurrentUser(true);
        } else {
            // Request infos on profile user
            profileUser = usersDatasource.getUserDetails(this.profileUserId);
        }

        refreshUser();
    }

    public boolean isMainUserProfile() {
        // A negative id always denotes the main user without a datasource lookup; otherwise the id
        // is compared with the current user's, and no current user yields false.
        if (profileUserId < 0) {
            return true;
        }
        MainUser mainUser = usersDatasource.getCurrentUser(false);
        return (mainUser == null ? false : (profileUserId == mainUser.getId()));
    }

    //----------------------------------------
    // Events from View / Interactor
    //----------------------------------------

    @Override
    public void onRemoveVideoCancelled() {
        // Nothing to do
    }

    public void onLoadMoreScrolled(int offset) {
        startLoadingVideos(offset);
    }

    public void onLogoutButtonClicked() {
        // Clear current user infos & logout from Facebook
        usersDatasource.logout();
        LoginManager.getInstance().logOut();;
        analyticsManager.sendAction(AnalyticsAction.LOGOUT);
        analyticsManager.setUserId("");
        // Redirect to login page
        this.view.redirectToLoginPage();
    }

    public void onRankingsButtonClicked(UIRankingArea rankingArea, UIRankingPeriod rankingPeriod) {
        this.view.launchRankingsScreen(rankingArea, rankingPeriod);
    }

    public void onUploadVideoButtonClicked() {
        this.view.launchUploadScreen();
    }

    public void onVideoClicked(Video video) {
        // Launch video on new screen
        this.view.displayVideoPlayerScreen(video);
    }

    public void onFollowButtonClicked() {
        // Only another user can be followed; on the main user's own profile the click does
        // nothing.
        if (profileUser instanceof ThirdUser) {
            ThirdUser thirdUser = (ThirdUser)profileUser;
            boolean isFollowing = thirdUser.isFollowing();

            // Send request to the server
            if (isFollowing) {
                usersDatasource.unfollowUser(thirdUser.getId());
                analyticsManager.sendAction(AnalyticsAction.UNFOLLOW_USER);
            } else {
                usersDatasource.followUser(thirdUser.getId());
                analyticsManager.sendAction(AnalyticsAction.FOLLOW_USER);
            }

            // Update current user follow status & refresh User view
            thirdUser.setFollowing(!isFollowing);
            // The follow flag is flipped locally right after the request is sent, without waiting
            // for a response, so the view shows the new state at once.
            this.view.refreshUserInfo(profileUser);
        } // Else : Not a thirduser
    }

    @Override
    public void onEditButtonClicked() {
        view.launchProfileEditionScreen();
    }

    @Override
    public void refreshUserInfos() {
        // Update profileUser if profile is current user profile
        if (isMainUserProfile()) { // Refresh data
            // For another user's profile the held ThirdUser is kept and only redrawn.
            profileUser = usersDatasource.getCurrentUser(false);
        }

        // Refresh UI
        refreshUser();
    }

    /**
     * Removal takes two steps: this shows the confirmation dialog, and onRemoveVideoConfirmed
     * carries it out; a null video is ignored.
     */
    public void onRemoveVideoButtonClicked(Video video) {
        if (video != null) {
            view.displayConfirmRemoveVideoDialog(video);
        }
    }

    public void onRemoveVideoConfirmed(Video video) {
        if (video != null) {
            // Cancel video upload & remove video from list
            videosDatasource.cancelVideoUpload(video.getId());
            view.removeVideoFromList(video);
            // The count is decremented locally and redrawn, so the videos header stays in step
            // with the removed tile.
            this.profileUser.decrementVideoCount();
            view.refreshVideoCount(this.profileUser);
        }
    }

    public void onFollowerListButtonClicked() {
        // Requires profileUser to be set, since its id is read directly.
        view.launchFollowerListScreen(profileUser.getId());
    }

    //------------------------------------------
    // Events from Datasources
    //------------------------------------------

    @Subscribe
    public void onGetUserCompleted(GetUserDetailsEvent getUserDetailsCompletedEvent) {
        // For the main user the requested id is the loaded user's id; while profileUser is still
        // null the negative id stays, and only an event carrying that same id matches. Events for
        // other users are ignored.
        int idUserRequested = profileUserId;
        if (idUserRequested < 0) {
            idUserRequested = (profileUser != null) ? this.profileUser.getId() : idUserRequested;
        }
        if (idUserRequested == getUserDetailsCompletedEvent.getIdUserRequested()) {
            view.hideUserDetailsLoader();
            if (getUserDetailsCompletedEvent.isSuccess()) {
                // Update user data
                profileUser = getUserDetailsCompletedEvent.getCurrentUser();
                refreshUser();

                // Load videos if needed
                if (profileUser.getNbVideos() > 0) {
                    startLoadingVideos(0);
                } else {
                    // An empty list hides the loader and, being shorter than a page, also disables
                    // infinite scrolling.
                    addVideoListInView(new ArrayList<Video>()); // To hide loader
                }
            } else {
                // Hide loaders & display error dialog
                view.hideUserDetailsLoader();
                // Whatever profileUser held before the failed request stays displayed.
                refreshUser();
                view.hideVideosLoader();
                view.displayError(getUserDetailsCompletedEvent.getError());
            }
        } // Else nothing to do
    }

    @Subscribe
    public void onGetVideosCompleted(GetUserUploadedVideosCompletedEvent responseEvent) {
        // Responses for another user's videos are dropped; profileUser must be set, which holds
        // because requests only go out through startLoadingVideos.
        if (profileUser.getId() == responseEvent.getIdUserRequested()) {
            if (responseEvent.isSuccess()) {
                // Hide loader & add videos in adapter
                addVideoListInView(responseEvent.getVideoList());
            } else {
                // Error > Hide loader & display error
                view.hideVideosLoader();
                view.displayError(responseEvent.getError());
            }
        }
    }

    //------------------------------------------
    // Private util methods
    //------------------------------------------

    private void refreshUser() {
        // Nothing is drawn until a user is known.
        if (profileUser != null) {
            view.refreshUserInfo(profileUser);
            view.setToolbarTitles(profileUser.getPseudo(), profileUser.getCountry());
        }
    }

    private void startLoadingVideos(int offset) {
        // The loader is shown before the request; the page comes back in onGetVideosCompleted.
        view.displayVideosLoader();
        videosDatasource.getVideoUploadedByUser(profileUser.getId(), offset);
    }

    private void addVideoListInView(List<Video> videoList) {
        // Hide loader & add videos in adapter
        view.hideVideosLoader();
        view.addVideosToList(videoList);

        // Stop infinite scrolling if less than one page received
        if (videoList.size() < ApiDatasource.VIDEOS_PAGE_SIZE) {
            // Example: any page with fewer items than VIDEOS_PAGE_SIZE, including an empty one, is
            // treated as the last page.
            view.disableInfiniteScrolling();
        }
    }
}
