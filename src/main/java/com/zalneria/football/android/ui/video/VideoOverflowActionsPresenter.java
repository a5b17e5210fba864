/*
 * Handles the actions in a video's overflow menu: reporting, sharing the video to Facebook,
 * Twitter or other apps, and sharing the app itself. Reporting takes two steps: a click opens a
 * confirmation dialog, and only the confirm callback sends the report. Each share notifies the
 * videos datasource. Facebook shares do this through a success callback, while the Twitter and
 * other-app paths store the video id in application-wide state, with onVideoShared available to
 * report a share later.
 */
package com.zalneria.football.android.ui.video;

import android.net.Uri;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.zalneria.football.android.BaseApplication;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.domain.model.videos.Tag;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.helpers.SharingHelper;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.BasePresenter;

public class VideoOverflowActionsPresenter extends BasePresenter<IVideoOverflowActionsView> implements IVideoOverflowActionsPresenter {

    // Services fields
    private final IVideosDatasource videosDatasource;
    private final IAnalyticsManager analyticsManager;

    // Constructors
    public VideoOverflowActionsPresenter(IVideosDatasource videosDatasource, IAnalyticsManager analyticsManager) {
        this.videosDatasource = videosDatasource;
        this.analyticsManager = analyticsManager;
    }


    // Video actions
    @Override
    public void onReportVideoClicked(Video video) {
        // Nothing is reported here. The view must call onVideoConfirmReport or onVideoCancelReport
        // afterwards.
        view.displayConfirmReportVideoDialog(video);
    }

    @Override
    public void onVideoConfirmReport(Video video) {
        // Analytics are recorded, the report goes to the datasource, and then the view is told to
        // hide further reporting.
        analyticsManager.sendAction(AnalyticsAction.VIDEO_REPORTED);
        videosDatasource.reportVideo(video.getId());
        view.disableReportButton();
    }

    @Override
    public void onVideoCancelReport() {
        // Doing nothing
    }

    @Override
    public void onFacebookShareClicked(final Video video) {
        // The title comes from the first tag, so a video with an empty tag list cannot be shared
        // this way.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            Tag firstTag = video.getTagList().get(0);
            String tagLabel = FormatUtils.getTagLabel(view.getContext(), firstTag);
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle(tagLabel)
                    .setContentDescription(SharingHelper.getVideoSharingText(view.getContext(), video))
                    .setContentUrl(Uri.parse(SharingHelper.getVideoSharingUrl(video)))
                    .build();

            view.displayFacebookSharingDialog(content, () -> VideoOverflowActionsPresenter.this.videosDatasource.notifyVideoShared(video.getId()));
        }
    }

    @Override
    public void onTwitterShareClicked(Video video) {
        BaseApplication.setSSharingVideoId(video.getId());
        String tweet = SharingHelper.getShortSharingText(view.getContext(), video);
        view.shareToTwitter(tweet);
    }

    @Override
    public void onOtherShareClicked(Video video) {
        // Same as the Twitter path, but the thumbnail URL is also handed to the view along with
        // the text.
        BaseApplication.setSSharingVideoId(video.getId());
        String text = SharingHelper.getShortSharingText(view.getContext(), video);
        view.shareToOthers(text, video.getThumbnailUrl());
    }

    @Override
    public void onShareAppClicked() {
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            // The content is fixed rather than tied to a video: a literal title, the intro text
            // resource and the app's store page.
            ShareLinkContent content = new ShareLinkContent.Builder()
                    .setContentTitle("WeLoveFootball")
                    .setContentDescription(view.getString(R.string.intro_text))
                    .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.zalneria.football"))
                    .build();

            view.displayFacebookSharingDialog(content, new OnSharingSuccessListener() {
                @Override
                public void onSharingSuccess() {
                    // Only a successful share counts as an application share.
                    videosDatasource.notifyApplicationShared();
                }
            });
        }
    }

    @Override
    public void onVideoShared(Integer videoId) {
        // Takes the id as a parameter, so a share can be recorded after the original video object
        // is gone.
        videosDatasource.notifyVideoShared(videoId);
    }
}
