// Stand-in for ExoPlayer r1's MediaCodecSelector (com.google.android.exoplayer): nothing is decoded, so it selects nothing.
package com.google.android.exoplayer;

public interface MediaCodecSelector {

	MediaCodecSelector DEFAULT = new MediaCodecSelector() {
	};
}
