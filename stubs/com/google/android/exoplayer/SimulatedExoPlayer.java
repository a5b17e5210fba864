// Part of the ExoPlayer r1 stand-in (com.google.android.exoplayer): the player ExoPlayer.Factory makes. It decodes
// nothing; see ExoPlayer.
package com.google.android.exoplayer;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.concurrent.CopyOnWriteArrayList;

final class SimulatedExoPlayer implements ExoPlayer {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
	private final Runnable endOfMedia = new Runnable() {
		@Override
		public void run() {
			positionMs = durationMs;
			setState(STATE_ENDED);
		}
	};

	private int state = STATE_IDLE;
	private boolean playWhenReady;
	private long durationMs = UNKNOWN_TIME;
	/** Position when the clock last started or stopped. */
	private long positionMs;
	/** SystemClock.elapsedRealtime() when playing started, or -1 when not playing. */
	private long playingSinceMs = -1;

	@Override
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	@Override
	public void prepare(final TrackRenderer... renderers) {
		stopClock();
		durationMs = UNKNOWN_TIME;
		setState(STATE_PREPARING);
		// Renderers are prepared on the main looper here, while ExoPlayer prepares them on its own
		// playback thread.
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (state != STATE_PREPARING) {
					return;
				}
				for (TrackRenderer renderer : renderers) {
					try {
						renderer.prepare();
					} catch (ExoPlaybackException e) {
						setState(STATE_IDLE);
						for (Listener listener : listeners) {
							listener.onPlayerError(e);
						}
						return;
					}
					if (durationMs == UNKNOWN_TIME) {
						durationMs = renderer.getDurationMs();
					}
				}
				if (durationMs != UNKNOWN_TIME) {
					positionMs = Math.min(positionMs, durationMs);
				}
				setState(STATE_READY);
			}
		});
	}

	@Override
	public void sendMessage(ExoPlayerComponent target, int messageType, Object message) {
		try {
			// The message is handled at once on the caller's thread, while ExoPlayer's sendMessage
			// delivers it later on its playback thread.
			target.handleMessage(messageType, message);
		} catch (ExoPlaybackException e) {
			for (Listener listener : listeners) {
				listener.onPlayerError(e);
			}
		}
	}

	@Override
	public void setPlayWhenReady(boolean playWhenReady) {
		if (this.playWhenReady == playWhenReady) {
			return;
		}
		this.playWhenReady = playWhenReady;
		updateClock();
		for (Listener listener : listeners) {
			listener.onPlayerStateChanged(playWhenReady, state);
		}
		handler.post(new Runnable() {
			@Override
			public void run() {
				for (Listener listener : listeners) {
					listener.onPlayWhenReadyCommitted();
				}
			}
		});
	}

	@Override
	public boolean getPlayWhenReady() {
		return playWhenReady;
	}

	@Override
	public int getPlaybackState() {
		return state;
	}

	@Override
	public void seekTo(long positionMs) {
		stopClock();
		long target = Math.max(0, positionMs);
		this.positionMs = durationMs == UNKNOWN_TIME ? target : Math.min(target, durationMs);
		if (state == STATE_ENDED && this.positionMs < durationMs) {
			setState(STATE_READY);
		} else {
			updateClock();
		}
	}

	@Override
	public void stop() {
		stopClock();
		setState(STATE_IDLE);
	}

	@Override
	public void release() {
		stopClock();
		handler.removeCallbacksAndMessages(null);
		listeners.clear();
		state = STATE_IDLE;
	}

	@Override
	public long getDuration() {
		return durationMs;
	}

	@Override
	public long getCurrentPosition() {
		if (playingSinceMs < 0) {
			return positionMs;
		}
		long position = positionMs + SystemClock.elapsedRealtime() - playingSinceMs;
		return durationMs == UNKNOWN_TIME ? position : Math.min(position, durationMs);
	}

	private void setState(int newState) {
		if (state == newState) {
			return;
		}
		stopClock();
		state = newState;
		updateClock();
		for (Listener listener : listeners) {
			listener.onPlayerStateChanged(playWhenReady, newState);
		}
	}

	/** Runs the clock while ready and asked to play; stops it otherwise. */
	private void updateClock() {
		boolean playing = playWhenReady && state == STATE_READY;
		if (playing && playingSinceMs < 0) {
			playingSinceMs = SystemClock.elapsedRealtime();
			if (durationMs != UNKNOWN_TIME) {
				handler.postDelayed(endOfMedia, durationMs - positionMs);
			}
		} else if (!playing) {
			stopClock();
		}
	}

	private void stopClock() {
		if (playingSinceMs >= 0) {
			positionMs = getCurrentPosition();
			playingSinceMs = -1;
		}
		handler.removeCallbacks(endOfMedia);
	}
}
