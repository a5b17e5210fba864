/*
 * Presents one already-loaded video in a dialog: it fills in the thumbnail, the URL, the like
 * count and the author block, then drives the embedded player and handles the share, profile,
 * overflow and ad buttons. attachView must run first, because every handler writes through the
 * view it stores. The presenter also registers itself as the player listener, so playback state
 * changes come back here: a video that ends is replayed, and the player is shown once it is ready
 * to play. The report-button flag is the only mutable state, and it only feeds the overflow
 * dialog.
 */
package com.zalneria.football.android.ui.video;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.exoplayer.ExoPlayer;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.helpers.SharingHelper;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;

public class VideoDialogPresenter extends BasePresenter<IVideoDialogView> implements IVideoDialogPresenter, VideoPlayerView.VideoViewListener {

    // Services fields
    private final IUsersDatasource usersDatasource;
    private final ICloudinaryDatasource cloudinaryDatasource;
    private final IAnalyticsManager analyticsManager;
    private final IVideosDatasource videosDatasource;

    // Video fields
    private final Video video;
    /**
     * Starts true and can only be turned off, by disableReportButton. It is read each time the
     * overflow dialog opens, so a video reported once shows no report button afterwards.
     */
    private boolean displayReportButton = true;

    // Profile fields
    private final boolean comingFromProfile;

    // Constructors
    public VideoDialogPresenter(IUsersDatasource usersDatasource, ICloudinaryDatasource cloudinaryDatasource, IAnalyticsManager analyticsManager, Video video, boolean comingFromProfile, IVideosDatasource videosDatasource) {
        this.usersDatasource = usersDatasource;
        this.cloudinaryDatasource = cloudinaryDatasource;
        this.analyticsManager = analyticsManager;
        this.video = video;
        this.videosDatasource = videosDatasource;
        this.comingFromProfile = comingFromProfile;
    }


    // Presenter lifecycle
    @Override
    public void attachView(IVideoDialogView view) {
        super.attachView(view);

        // The listener is set inside updateViewUI before prepareVideoPlayer runs, so player state
        // callbacks already reach this presenter as preparation proceeds.
        updateViewUI();
        view.prepareVideoPlayer();

        analyticsManager.sendAction(AnalyticsAction.VIDEO_VIEWED);
    }

    @Override
    public void detachView() {
        // The listener is cleared before the release, so callbacks fired while the player shuts
        // down are not routed here. Both calls need the view, so the base detach comes last.
        view.setVideoPlayerListener(null);
        view.releaseVideoPlayer();

        super.detachView();
    }

    private void updateViewUI() {
        view.setVideoPlayerListener(this);
        view.updateVideoView(video.getThumbnailUrl(), video.getUrl());
        view.updateVideoCountLabels(video.getLikeCount());
        updateAuthorViews();
    }

    private void updateAuthorViews() {
        ThirdUser author = video.getAuthor();
        // A video without an author hides the whole author block instead of showing empty date,
        // pseudo and avatar fields.
        if (author == null) {
            view.hideAuthorDescriptionViews();
        } else {
            String publicationDate = FormatUtils.formatDate(video.getPublicationDate());
            int avatarSize = view.getAvatarSize();
            // The avatar is requested at the exact pixel size the view reports, used for both
            // width and height.
            String avatarUrl = UserUtils.getUserAvatarUrl(author, cloudinaryDatasource, avatarSize, avatarSize);

            view.updateAuthorDescriptionViews(publicationDate, author.getPseudo(), avatarUrl);
        }
    }


    // View events
    @Override
    public void onUserInfosClicked() {
        // The dialog is dismissed on every tap. The profile opens only when the dialog was not
        // launched from a profile screen.
        view.dismissVideoDialog();

        if (!comingFromProfile) {
            ThirdUser user = video.getAuthor();
            view.launchProfileScreen(user.getId());
        }
    }

    @Override
    public void onShareWithFacebookButtonClicked(final Video video) {
        // When the Facebook link dialog cannot be shown, the tap does nothing. The first tag
        // supplies the title, so the video needs at least one tag.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Tag firstTag = video.getTagList().get(0);
            String tagLabel = FormatUtils.getTagLabel(view.getContext(), firstTag);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(tagLabel)
                    .setContentDescription(SharingHelper.getVideoSharingText(view.getContext(), video))
                    .setContentUrl(Uri.parse(SharingHelper.getVideoSharingUrl(video)))
                    .build();

            // The datasource is told about the share only through this callback, not merely
            // because the dialog was opened.
            view.displayFacebookSharingDialog(content, () -> VideoDialogPresenter.this.videosDatasource.notifyVideoShared(video.getId()));
        }
    }

    @Override
    public void onShareWithTwitterButtonClicked(Video video) {
        // The video id is stored in application-wide state before the tweet is handed to the view.
        BaseApplication.setSSharingVideoId(video.getId());
        String tweet = SharingHelper.getShortSharingText(view.getContext(), video);
        view.shareToTwitter(tweet);
    }

    @Override
    public void onVideoOverflowButtonClicked() {
        view.displayVideoOverflowDialog(video, displayReportButton);
    }

    @Override
    public void disableReportButton() {
        displayReportButton = false;
    }

    @Override
    public void onResume() {
        view.resumeVideo();
    }

    @Override
    public void onPause() {
        view.pauseVideo();
    }

    @Override
    public void onNativeAdActionButtonClicked(Video video) {
        analyticsManager.sendAction(AnalyticsAction.AD_CLICKED);
        view.launchExternalApplicationForUrl(video.getNativeAdUrl());
    }


    // Video player listener
    @Override
    public void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Player states: 4 = ready, 5 = ended (loop the video)
        switch (playbackState) {
            case ExoPlayer.STATE_ENDED:
                // Restarting on STATE_ENDED makes the clip loop for as long as the dialog is open.
                view.replayVideo();
                break;

            case ExoPlayer.STATE_READY:
                // The player is revealed only when it is ready and set to play. States other than
                // ended and ready are ignored.
                if (playWhenReady) {
                    view.displayVideoPlayer();
                }
                break;
        }
    }

    @Override
    public void onVideoPlayerError(String videoUrl, Exception exception) {
        view.displayVideoError();
    }


    // Utils
    private boolean isAuthorMainUser() {
        MainUser mainUser = usersDatasource.getCurrentUser(false);
        ThirdUser author = video.getAuthor();
        return (author != null && mainUser != null && author.getId() == mainUser.getId());
    }
}
