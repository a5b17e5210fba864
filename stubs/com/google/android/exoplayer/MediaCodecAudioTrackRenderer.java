// Stand-in for ExoPlayer r1's MediaCodecAudioTrackRenderer (com.google.android.exoplayer): plays no sound.
package com.google.android.exoplayer;

public class MediaCodecAudioTrackRenderer extends TrackRenderer {

	public MediaCodecAudioTrackRenderer(SampleSource source, MediaCodecSelector mediaCodecSelector) {
		super(source);
	}
}
