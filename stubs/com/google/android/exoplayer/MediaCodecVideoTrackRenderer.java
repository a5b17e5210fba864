// Stand-in for ExoPlayer r1's MediaCodecVideoTrackRenderer (com.google.android.exoplayer): draws nothing on its
// surface; reports the video's size when its source knows it.
package com.google.android.exoplayer;

import android.content.Context;
import android.os.Handler;
import android.view.Surface;

public class MediaCodecVideoTrackRenderer extends TrackRenderer {

	public static final int MSG_SET_SURFACE = 1;

	public interface EventListener {
		void onDroppedFrames(int count, long elapsed);

		void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

		void onDrawnToSurface(Surface surface);
	}

	private final Handler eventHandler;
	private final EventListener eventListener;
	private Surface surface;

	public MediaCodecVideoTrackRenderer(Context context, SampleSource source, MediaCodecSelector mediaCodecSelector,
			int videoScalingMode, long allowedJoiningTimeMs, Handler eventHandler, EventListener eventListener,
			int maxDroppedFrameCountToNotify) {
		super(source);
		this.eventHandler = eventHandler;
		this.eventListener = eventListener;
	}

	@Override
	void prepare() throws ExoPlaybackException {
		super.prepare();
		final int width = source.getVideoWidth();
		final int height = source.getVideoHeight();
		if (width > 0 && height > 0 && eventHandler != null && eventListener != null) {
			eventHandler.post(new Runnable() {
				@Override
				public void run() {
					eventListener.onVideoSizeChanged(width, height, 0, 1f);
				}
			});
		}
	}

	@Override
	public void handleMessage(int messageType, Object message) throws ExoPlaybackException {
		if (messageType == MSG_SET_SURFACE) {
			// Only stores the surface. In ExoPlayer this renderer decodes frames onto it; here
			// nothing is drawn and onDrawnToSurface is never called.
			surface = (Surface) message;
		}
	}
}
