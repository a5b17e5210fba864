/*
 * Operations the video dialog presenter calls on its view. They cover the author avatar size,
 * preparing, replaying, pausing, resuming and releasing the player, and showing the video's
 * thumbnail and URL, counts and author details. They also cover opening a profile, the overflow
 * dialog, closing the dialog, and sharing through Twitter, a Facebook dialog or an external
 * application.
 */
package com.zalneria.football.android.ui.video;

import android.content.Context;

import com.facebook.share.model.ShareContent;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.MvPView;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;

public interface IVideoDialogView extends MvPView
{
	//region Avatar icon size
	int getAvatarSize();
	//endregion

	//region Video displaying methods
	void prepareVideoPlayer();
	void replayVideo();
	void pauseVideo();
	void resumeVideo();
	void releaseVideoPlayer();
	/**
	 * Takes both the thumbnail URL and the video URL in a single call.
	 */
	void updateVideoView(String thumbnailUrl, String videoUrl);
	void updateVideoCountLabels(int videoCount);
	void updateAuthorDescriptionViews(String publicationDate, String authorPseudo, String avatarUrl);
	void hideAuthorDescriptionViews();

	void launchProfileScreen(int userId);

	/**
	 * Lets the presenter receive callbacks from the player view.
	 */
	void setVideoPlayerListener(VideoPlayerView.VideoViewListener listener);
	void displayVideoPlayer();
	void displayVideoError();
	/**
	 * displayReportButton is passed through to the overflow dialog.
	 */
	void displayVideoOverflowDialog(Video data, boolean displayReportButton);
	void dismissVideoDialog();
	//endregion

	void shareToTwitter(String tweetText);

	//region Sharing methods
	void displayFacebookSharingDialog(ShareContent shareContent, OnSharingSuccessListener onCompleted);
	void launchExternalApplicationForUrl(String url);
	Context getContext();
	//endregion
}
