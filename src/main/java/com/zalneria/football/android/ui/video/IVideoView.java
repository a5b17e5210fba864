/*
 * Screen showing one video, with a progress bar while loading and either the video or an error
 * afterwards.
 */
package com.zalneria.football.android.ui.video;

import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.MvPView;

public interface IVideoView extends MvPView
{
	void displayProgressBar();
	void hideProgressBar();
	void displayVideo(Video video);
	void displayError(Error error);
}
