// Stand-in for ExoPlayer r1's TrackRenderer (com.google.android.exoplayer): renders nothing; it reads what its
// source tells cheaply of the media.
package com.google.android.exoplayer;

public abstract class TrackRenderer implements ExoPlayer.ExoPlayerComponent {

	final SampleSource source;

	TrackRenderer(SampleSource source) {
		this.source = source;
	}

	/** Called by the player when it prepares. */
	void prepare() throws ExoPlaybackException {
		source.prepare();
	}

	long getDurationMs() {
		return source.getDurationMs();
	}

	@Override
	public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
		// No message is handled by default.
	}
}
