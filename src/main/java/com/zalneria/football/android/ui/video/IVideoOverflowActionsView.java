package com.zalneria.football.android.ui.video;

import android.content.Context;
import android.support.annotation.StringRes;

import com.facebook.share.model.ShareContent;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.listener.OnSharingSuccessListener;
import com.zalneria.football.android.ui.core.MvPView;

/**
 * View for the overflow menu; getString lets the presenter build share text from string resources.
 */
public interface IVideoOverflowActionsView extends MvPView
{
	//region Dialog methods
	void displayConfirmReportVideoDialog(Video video);
	//endregion

	void disableReportButton();

	void shareToTwitter(String tweetText);
	/**
	 * Shares through other apps, with the share text and an image URL.
	 */
	void shareToOthers(String shareText, String imageUrl);

	Context getContext();

	//region Sharing methods
	void displayFacebookSharingDialog(ShareContent shareContent, OnSharingSuccessListener listener);
	//endregion

	String getString(@StringRes int resId);
}
