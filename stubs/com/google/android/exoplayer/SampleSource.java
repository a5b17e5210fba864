// Stand-in for ExoPlayer r1's SampleSource (com.google.android.exoplayer): it reads no samples, only what can be
// known cheaply of the media.
package com.google.android.exoplayer;

public interface SampleSource {

	/** Reads the media's metadata where that is cheap; throws when the media can't be opened. */
	void prepare() throws ExoPlaybackException;

	/** In milliseconds, or ExoPlayer.UNKNOWN_TIME. */
	long getDurationMs();

	/** Width, height: 0 when unknown. Already turned by the media's rotation. */
	int getVideoWidth();

	int getVideoHeight();
}
