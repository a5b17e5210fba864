/*
 * Full-screen activity that plays the video named by the VIDEO_URL extra inside a closeable
 * container with a top-right close control. Playback starts once the video view reports that it is
 * prepared. The activity finishes on close, on completion or on a playback error, and onDestroy
 * stops any playback and clears the container. An intent without extras finishes at once without
 * building views.
 */
package com.soltebex.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.RelativeLayout;

import com.soltebex.sdk.util.MNGAdClosePosition;
import com.soltebex.util.MNGDebugLog;
import com.soltebex.sdk.view.MNGCloseableContainer;

/**
 * Video player view activity.
 */
public class MNGVideoPlayerActivity extends Activity implements MNGVideoView.VideoViewListener {

	private static final String TAG = MNGVideoPlayerActivity.class.getSimpleName();

	public static final String VIDEO_URL = "video_url";

	private MNGVideoView mVideoView;
	private MNGCloseableContainer mMNGClosebleContainer;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Window features must be requested before setContentView, so these calls run first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		if (getIntent().getExtras() == null) {
			finish();
		} else {
			setContentView(getAdView());
		}
	}

	public View getAdView() {

		mMNGClosebleContainer = new MNGCloseableContainer(this, MNGAdClosePosition.TOPRIGHT);

		mVideoView = new MNGVideoView(this, getIntent().getStringExtra(VIDEO_URL), this);

		// The MediaController drives the video view and is anchored to it, so its controls appear
		// over the video.
		final MediaController mc = new MediaController(this);
		mc.setAnchorView(mVideoView);
		mc.setMediaPlayer(mVideoView);

		mVideoView.setMediaController(mc);
		
		RelativeLayout.LayoutParams videoParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		videoParam.addRule(RelativeLayout.CENTER_IN_PARENT);
		
		mMNGClosebleContainer.addView(mVideoView, videoParam);
		mMNGClosebleContainer.setVisibility(true);
		mMNGClosebleContainer.setOnCloseListener(new MNGCloseableContainer.CloseListener() {
			@Override
			public void onClose() {
				MNGVideoPlayerActivity.this.finish();
			}
		});
		return mMNGClosebleContainer;
	}
 
	@Override
	protected void onDestroy() {
		// views are not created when the activity finished early without extras
		if (mVideoView != null && mVideoView.isPlaying()) {
			// Only a video that is still playing is stopped; the container is cleared afterwards.
			mVideoView.stopPlayback();
		}

		if (mMNGClosebleContainer != null) {
			mMNGClosebleContainer.removeAllViews();
		}

		super.onDestroy();
	}

	@Override
	public void videoError() {
		MNGDebugLog.e(TAG, "Error: video can not be played.");
		finish();
	}

	@Override
	public void videoCompleted() {
		finish();
	}

	/**
	 * Clicks and play events are only logged; they neither change playback nor close the activity.
	 */
	@Override
	public void videoClicked() {
		MNGDebugLog.d(TAG, "videoClicked.");
	}

	@Override
	public void videoPrepared() {
		// Starting here rather than in onCreate waits until the video is ready to play.
		mVideoView.start();
	}

	@Override
	public void videoPlay() {
		MNGDebugLog.e(TAG, "videoPlay.");
	}
}
