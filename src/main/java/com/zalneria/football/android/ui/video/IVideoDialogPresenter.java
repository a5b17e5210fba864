/*
 * Presenter for the video dialog: native ad clicks, the overflow menu, author info, Facebook and
 * Twitter sharing, and resume/pause forwarded from the view.
 */
package com.zalneria.football.android.ui.video;

import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.Presenter;

public interface IVideoDialogPresenter extends Presenter<IVideoDialogView>
{
	void onNativeAdActionButtonClicked(Video data);
	void onVideoOverflowButtonClicked();
	void onUserInfosClicked();
	void disableReportButton();

	void onShareWithFacebookButtonClicked(Video data);
	void onShareWithTwitterButtonClicked(Video data);

	void onResume();
	void onPause();
}
