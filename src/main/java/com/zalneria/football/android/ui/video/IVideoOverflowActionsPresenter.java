/*
 * Presenter for the video overflow menu: reporting a video with a confirm or cancel step, sharing
 * to Facebook, Twitter or other apps, and sharing the app.
 */
package com.zalneria.football.android.ui.video;

import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.Presenter;

public interface IVideoOverflowActionsPresenter extends Presenter<IVideoOverflowActionsView>
{
	void onVideoShared(Integer videoId);

	//region Report video methods
	void onReportVideoClicked(Video video);
	void onVideoCancelReport();
	void onVideoConfirmReport(Video video);
	//endregion

	//region Social share methods
	void onFacebookShareClicked(Video video);
	void onTwitterShareClicked(Video video);
	void onOtherShareClicked(Video video);
	//endregion

	void onShareAppClicked();
}
