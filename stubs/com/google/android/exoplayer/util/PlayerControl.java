// Stand-in for ExoPlayer r1's PlayerControl (com.google.android.exoplayer.util): an ExoPlayer seen as a
// MediaController.MediaPlayerControl.
package com.google.android.exoplayer.util;

import android.widget.MediaController;

import com.google.android.exoplayer.ExoPlayer;

public class PlayerControl implements MediaController.MediaPlayerControl {

	private final ExoPlayer exoPlayer;

	public PlayerControl(ExoPlayer exoPlayer) {
		this.exoPlayer = exoPlayer;
	}

	@Override
	public boolean canPause() {
		return true;
	}

	@Override
	public boolean canSeekBackward() {
		return true;
	}

	@Override
	public boolean canSeekForward() {
		return true;
	}

	@Override
	public int getAudioSessionId() {
		return 0;
	}

	/** Nothing is buffered ahead: the known part is all of a local file, none of a stream. */
	@Override
	public int getBufferPercentage() {
		return exoPlayer.getDuration() == ExoPlayer.UNKNOWN_TIME ? 0 : 100;
	}

	@Override
	public int getCurrentPosition() {
		return (int) exoPlayer.getCurrentPosition();
	}

	/** 0 while unknown. */
	@Override
	public int getDuration() {
		long duration = exoPlayer.getDuration();
		return duration == ExoPlayer.UNKNOWN_TIME ? 0 : (int) duration;
	}

	@Override
	public boolean isPlaying() {
		return exoPlayer.getPlayWhenReady();
	}

	@Override
	public void start() {
		exoPlayer.setPlayWhenReady(true);
	}

	@Override
	public void pause() {
		exoPlayer.setPlayWhenReady(false);
	}

	@Override
	public void seekTo(int timeMillis) {
		exoPlayer.seekTo(timeMillis);
	}
}
