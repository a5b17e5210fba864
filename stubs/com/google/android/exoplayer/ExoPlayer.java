// Stand-in for ExoPlayer r1's player (com.google.android.exoplayer), which no registry serves: a plain stand-in
// that decodes nothing. It simulates playback: the position advances with the clock while playing; the duration
// is read with MediaMetadataRetriever where that is cheap (a local file), else it stays UNKNOWN_TIME.
package com.google.android.exoplayer;

public interface ExoPlayer {

	int STATE_IDLE = 1;
	int STATE_PREPARING = 2;
	int STATE_BUFFERING = 3;
	int STATE_READY = 4;
	int STATE_ENDED = 5;

	long UNKNOWN_TIME = -1;

	interface Listener {
		void onPlayerStateChanged(boolean playWhenReady, int playbackState);

		void onPlayWhenReadyCommitted();

		void onPlayerError(ExoPlaybackException error);
	}

	interface ExoPlayerComponent {
		void handleMessage(int messageType, Object message) throws ExoPlaybackException;
	}

	final class Factory {
		private Factory() {
		}

		public static ExoPlayer newInstance(int rendererCount) {
			return new SimulatedExoPlayer();
		}
	}

	void addListener(Listener listener);

	void prepare(TrackRenderer... renderers);

	void sendMessage(ExoPlayerComponent target, int messageType, Object message);

	void setPlayWhenReady(boolean playWhenReady);

	boolean getPlayWhenReady();

	int getPlaybackState();

	void seekTo(long positionMs);

	void stop();

	void release();

	long getDuration();

	long getCurrentPosition();
}
