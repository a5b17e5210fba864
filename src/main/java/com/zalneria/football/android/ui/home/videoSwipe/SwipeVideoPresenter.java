/*
 * Runs the home screen's deck of swipeable video cards. attachView builds the card list, the
 * adapter and the player manager, and registers the presenter for GetNextVideosEvent. It then
 * shows either the tutorial or starts the first fetch. A right swipe is handled as a like and a
 * left swipe as a dislike. Each is recorded, logged to analytics, and may trigger a config-driven
 * dialog or interstitial. Removing the front card can request another page. Fetched pages are
 * appended to the list shared with the adapter, with an ad card inserted at a fixed interval when
 * ads are enabled.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.net.Uri;
import android.view.View;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.SwipeAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.datasources.events.GetNextVideosEvent;
import com.zalneria.football.android.data.helpers.PreviewVideoHelper;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.config.Config;
import com.zalneria.football.android.domain.model.config.ConfigAds;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.helpers.SharingHelper;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.videoplayer.SimpleVideoPlayerManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SwipeVideoPresenter extends BasePresenter<ISwipeVideoView> implements ISwipeVideoPresenter {

    /**
     * For a logged-in user, once the deck is down to this many cards or fewer and more videos may
     * exist, the next page is requested. For example, 11 cards minus one swipe leaves 10, which
     * triggers a fetch.
     */
    private static final int RELOAD_VIDEOS_LIMIT = 10;

    private final IVideosDatasource videosDatasource;
    private final AppConfigDatasource appConfigDatasource;
    private final ICloudinaryDatasource cloudinaryDatasource;
    private final IAnalyticsManager analyticsManager;

    /**
     * Config snapshot taken at construction; the ad settings and ad action URL are read from it.
     */
    private final Config appConfig;

    /**
     * The same list instance is handed to the adapter, so every change here must be followed by
     * adapter.notifyDataSetChanged(). It stays null until attachView runs.
     */
    private List<Video> adapterList;
    private VideoSwipeFlingAdapter adapter;
    private SimpleVideoPlayerManager videoPlayerManager;

    /**
     * Set when a successful fetch returns no videos and cleared when one returns some. While set,
     * swipes stop requesting pages and an emptied deck shows the no-video text.
     */
    private boolean noMoreVideos = false;

    public SwipeVideoPresenter(IVideosDatasource videosDatasource,
                               AppConfigDatasource appConfigDatasource,
                               ICloudinaryDatasource cloudinaryDatasource,
                               IAnalyticsManager analyticsManager) {
        this.videosDatasource = videosDatasource;
        this.appConfigDatasource = appConfigDatasource;
        this.cloudinaryDatasource = cloudinaryDatasource;
        this.analyticsManager = analyticsManager;

        appConfig = Config.getCurrentConfig();
    }

    /**
     * Rebuilds the list, player manager and adapter on each attach. It reads the view's context,
     * so a view must already be attached.
     */
    private void configureVideoSwipeFlingView() {
        adapterList = new ArrayList<>();

        videoPlayerManager = new SimpleVideoPlayerManager();
        adapter = new VideoSwipeFlingAdapter(view.getContext(), adapterList, videoPlayerManager, this, cloudinaryDatasource,
                view.getFullScreenTextureViewContainer());

        SwipeFlingAdapterView.FlingListener flingListener = new SwipeFlingAdapterView.FlingListener() {
            @Override
            public void removeFirstObjectInAdapter(View view) {
                // The card's view is deactivated before its item is dropped from index 0. Guests
                // never trigger reloads: when their deck empties, the preview is finalized and
                // login is opened. Logged-in users either see the no-video text or trigger a
                // fetch.
                adapter.deactivate(view);
                adapterList.remove(0);
                int adapterSize = adapterList.size();
                if (!UserUtils.userIsLogged()) {
                    if (adapterSize == 0) {
                        PreviewVideoHelper.getInstance().setFinalized();
                        SwipeVideoPresenter.this.view.startLoginScreenFromNoMoreVideo();
                    }
                }
                else {
                    if (noMoreVideos && adapterSize == 0) {
                        SwipeVideoPresenter.this.view.displayNoVideoText();
                    }
                    else if (!noMoreVideos && adapterSize <= RELOAD_VIDEOS_LIMIT) {
                        videosDatasource.getNextVideos(false);
                    }
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onLeftCardExit() {
                // Index 0 is the front card. It is paired with the current player position, which
                // manageSwipeAction uses to decide follow-up UI.
                final Video video = adapter.getItem(0);
                onDislikedVideo(video, videoPlayerManager.getCurrentVideoPosition());
            }

            @Override
            public void onRightCardExit() {
                final Video video = adapter.getItem(0);
                onLikedVideo(video, videoPlayerManager.getCurrentVideoPosition());
            }

            @Override
            public void onNewActiveView(View view) {
                adapter.setActive(view);
            }

            @Override
            public void onBottomCardExit() {
                // Not needed
            }

            @Override
            public void onTopCardExit() {
                // Not needed
            }
        };

        view.configureSwipeFlingAdapterView(adapter, flingListener);
    }

    /**
     * Editorial ads return early, so they get no preview entry, no like status, no analytics and
     * no swipe action.
     */
    private void onDislikedVideo(final Video activeVideo, final long videoPosition) {
        // Do not allow user to like/dislike an editorial Ad
        if (activeVideo.isEditorialAd()) {
            return;
        }

        managePreviewVideo(activeVideo, false);
        markActiveVideoAs(activeVideo, VideoLikeStatus.DISLIKED);
        analyticsManager.sendAction(AnalyticsAction.VIDEO_NO_LOVED);
        manageSwipeAction(videoPosition);
    }

    private void onLikedVideo(final Video activeVideo, final long videoPosition) {
        // Do not allow user to like/dislike an editorial Ad
        if (activeVideo.isEditorialAd()) {
            return;
        }

        managePreviewVideo(activeVideo, true);
        markActiveVideoAs(activeVideo, VideoLikeStatus.LIKED);
        analyticsManager.sendAction(AnalyticsAction.VIDEO_LOVED);
        manageSwipeAction(videoPosition);

        // The flag is set right after the dialog is shown, so the dialog appears on the first like
        // only. It is requested after manageSwipeAction, so it can follow an incentive dialog or
        // interstitial.
        if (appConfigDatasource.shouldDisplayFirstLoveDialog()) {
            view.displayFirstLoveDialog(activeVideo.getAuthor().getPseudo());
            appConfigDatasource.setFirstLoveDialogShown();
        }
    }

    /**
     * Guest likes and dislikes are only kept in the preview helper. They are still sent to
     * markVideoAs by the caller.
     */
    private void managePreviewVideo(final Video activeVideo, boolean like) {
        // If user is not logged, we add this video to the preview list
        if (!UserUtils.userIsLogged()) {
            PreviewVideoHelper.getInstance().addPreviewVideo(activeVideo.getId(), like);
        }
    }

    @Override
    public void resume() {
        // Requires attachView to have run, because the player manager is created there.
        videoPlayerManager.resumeCurrentPlayback();
    }

    @Override
    public void pause() {
        videoPlayerManager.stopAnyPlayback();
    }

    @Override
    public void onVideoUserClicked(User videoUser) {
        if (UserUtils.userIsLogged()) {
            view.launchProfileScreen(videoUser.getId());
        }
        else {
            view.startLoginScreenFromUserProfile();
        }
    }

    @Override
    public void onTutorialOkButtonClicked() {
        // The flag is stored before loading, so the next attach goes straight to fetching videos.
        appConfigDatasource.setSwipeVideoTutorielShown();
        view.hideTutoriel();
        startLoadingVideos();
    }

    @Override
    public void onEditorialAdActionButtonClicked() {
        analyticsManager.sendAction(AnalyticsAction.AD_CLICKED);
        // Uses the URL from the construction-time config snapshot, not from the ad card itself.
        view.launchExternalApplicationForUrl(appConfig.getConfigAds().getAdActionUrl());
    }

    @Override
    public void onNativeAdActionButtonClicked(Video adVideo) {
        analyticsManager.sendAction(AnalyticsAction.AD_CLICKED);
        view.launchExternalApplicationForUrl(adVideo.getNativeAdUrl());
    }

    @Override
    public void onClassicVideoActive() {
        analyticsManager.sendAction(AnalyticsAction.VIDEO_VIEWED);
        // Swiping is disabled while an ad is active, so classic videos must turn it back on.
        view.enableSwipe();
    }

    @Override
    public void onAdVideoActive() {
        analyticsManager.sendAction(AnalyticsAction.AD_VIEWED);
        view.disableSwipe();
    }

    @Override
    public void onVideoOverflowButtonClicked(Video video) {
        view.displayVideoOverflowDialog(video);
    }

    @Override
    public void onShareWithFacebookButtonClicked(final Video video) {
        // When the Facebook dialog cannot show link content, the click does nothing. The title
        // comes from the first tag, so the tag list must not be empty.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            String titleText = FormatUtils.getTagLabel(view.getContext(), video.getTagList().get(0));
            ShareLinkContent sharingContent = new ShareLinkContent.Builder()
                    .setContentTitle(titleText)
                    .setContentDescription(SharingHelper.getVideoSharingText(view.getContext(), video))
                    .setContentUrl(Uri.parse(SharingHelper.getVideoSharingUrl(video)))
                    .build();
            OnSharingSuccessListener onSharingSuccessListener = new OnSharingSuccessListener() {
                @Override
                public void onSharingSuccess() {
                    // The share is reported only from the success callback.
                    videosDatasource.notifyVideoShared(video.getId());
                }
            };
            view.displayFacebookSharingDialog(sharingContent, onSharingSuccessListener);
        }
    }

    @Override
    public void onShareWithTwitterButtonClicked(Video video) {
        // The video id is stored in application-wide state before the Twitter share starts.
        BaseApplication.setSSharingVideoId(video.getId());
        view.shareToTwitter(SharingHelper.getShortSharingText(view.getContext(), video));
    }

    private void startLoadingVideos() {
        view.displayVideoLoading();
        // The initial load passes true, while reloads from swipes pass false.
        videosDatasource.getNextVideos(true);
    }

    private void markActiveVideoAs(Video activeVideo, VideoLikeStatus videoLikeStatus) {
        if (activeVideo != null) {
            videosDatasource.markVideoAs(activeVideo, videoLikeStatus);
        }
    }

    private void manageSwipeAction(long videoPosition) {
        // The config maps the player position to an action. Any value other than the two handled
        // here is ignored.
        SwipeAction swipeAction = appConfigDatasource.determineSwipeAction(videoPosition);
        switch (swipeAction) {
            case SHOW_UPLOAD_TUTORIAL:
                view.displayUploadIncentiveDialog();
                break;
            case SHOW_EXTERNAL_AD:
                view.displayInterstitialAds();
                break;
            default:
                // Do nothing
                break;
        }
    }

    /**
     * Delivered on the main thread, so view calls here are safe to make directly. Loading is
     * hidden on every outcome. A failure shows the error and leaves noMoreVideos unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNextVideoReceived(GetNextVideosEvent event) {
        view.hideVideoLoading();
        if (event.isSuccess()) {
            final List<Video> videoList = event.getVideoList();
            if (videoList != null && !videoList.isEmpty()) {
                noMoreVideos = false;
                addVideoListToAdapter(videoList);
            }
            else {
                // The no-video text appears only if no cards remain. Otherwise the current deck
                // can still be swiped through.
                if (adapter.isEmpty()) {
                    view.displayNoVideoText();
                }
                noMoreVideos = true;
            }
        }
        else {
            view.displayError(event.getError());
        }
    }

    /**
     * Appends unseen videos and inserts the shared ad card each time the list size reaches offset
     * mod interval. For example, with interval 5, no ad and an empty list, the offset is 4. After
     * the fourth video the size is 4, so the ad goes at index 4 and the size becomes 5. Videos
     * already present by equals are skipped and do not advance the count.
     */
    private void addVideoListToAdapter(List<Video> videoList) {
        ConfigAds configAds = appConfig.getConfigAds();
        boolean adEnabled = configAds.isAdEnabled();
        Video adVideo = null;

        int adInterval = 0;
        int adIntervalOffset = 0;
        if (adEnabled) {
            adVideo = new Video(configAds);
            // Used as a modulus below, so it must be positive whenever ads are enabled.
            adInterval = configAds.getAdInterval();
            // lastIndexOf uses Video.equals, so a previous ad is found only if the freshly built
            // ad equals it. An ad at index 4 with interval 5 gives an offset of 4.
            int lastAdVideoPosition = adapterList.lastIndexOf(adVideo);
            if (lastAdVideoPosition >= 0) {
                adIntervalOffset = lastAdVideoPosition % adInterval;
            } else {
                adIntervalOffset = -1;
            }
            // No ad in the list yet: place ads on the last slot of each interval
            if (adIntervalOffset < 0) {
                adIntervalOffset = adInterval - 1;
            }
        }

        int actualAdapterItemCount = adapterList.size();
        for (int i = 0, itemCount = videoList.size(); i < itemCount; i++) {
            Video video = videoList.get(i);
            if (!adapterList.contains(video)) {
                adapterList.add(video);
                actualAdapterItemCount++;
                if ((adEnabled && (actualAdapterItemCount % adInterval) == adIntervalOffset)) {
                    // The same ad instance is added at every slot.
                    adapterList.add(adVideo);
                    actualAdapterItemCount++;
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    // ================================================================================================================
    // AppView Controller
    // ================================================================================================================

    @Override
    public void attachView(ISwipeVideoView view) {
        super.attachView(view);

        analyticsManager.sendPage(AnalyticsPage.HOME);

        // Registration happens before any fetch starts, so the first GetNextVideosEvent reaches
        // onNextVideoReceived.
        videosDatasource.register(this);

        // Configure Swipe Videos
        configureVideoSwipeFlingView();

        // Launch Tutoriel or get Swipe Videos from Api
        if (appConfigDatasource.isSwipeVideoTutorielNeeded()) {
            // With the tutorial shown, loading waits until onTutorialOkButtonClicked.
            this.view.displayEmptyCard();
            this.view.displayTutoriel();
        }
        else {
            startLoadingVideos();
        }
    }


    @Override
    public void detachView() {
        super.detachView();
        // Unregistering stops events from touching a detached view. The player is then reset, and
        // a later attach builds a fresh one.
        videosDatasource.unregister(this);
        videoPlayerManager.resetMediaPlayer();
    }
}
