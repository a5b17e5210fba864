// Stand-in for ExoPlayer r1's ExtractorSampleSource (com.google.android.exoplayer.extractor): extracts no samples.
// For a local file (file: or content: URI, or a path) it reads duration and video size with
// MediaMetadataRetriever; for anything else (the network) they stay unknown.
package com.google.android.exoplayer.extractor;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

public final class ExtractorSampleSource implements SampleSource {

	private final Uri uri;
	private final DataSource dataSource;
	private long durationMs = ExoPlayer.UNKNOWN_TIME;
	private int videoWidth;
	private int videoHeight;

	/**
	 * The allocator and requested buffer size are ignored. ExoPlayer's class uses them to buffer
	 * the samples it extracts.
	 */
	public ExtractorSampleSource(Uri uri, DataSource dataSource, Allocator allocator, int requestedBufferSize) {
		this.uri = uri;
		this.dataSource = dataSource;
	}

	@Override
	public void prepare() throws ExoPlaybackException {
		String scheme = uri.getScheme();
		boolean file = scheme == null || "file".equals(scheme);
		boolean content = "content".equals(scheme) && dataSource instanceof DefaultUriDataSource;
		// Other schemes, such as http, return here with the duration unknown and a size of zero.
		// ExoPlayer's class would read both from the stream.
		if (!file && !content) {
			return;
		}
		MediaMetadataRetriever retriever = new MediaMetadataRetriever();
		try {
			if (file) {
				retriever.setDataSource(uri.getPath());
			} else {
				Context context = ((DefaultUriDataSource) dataSource).getContext();
				retriever.setDataSource(context, uri);
			}
			Long duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
			durationMs = duration != null ? duration : ExoPlayer.UNKNOWN_TIME;
			Long width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
			Long height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
			Long rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
			if (width != null && height != null) {
				boolean turned = rotation != null && rotation % 180 != 0;
				videoWidth = (int) (turned ? height.longValue() : width.longValue());
				videoHeight = (int) (turned ? width.longValue() : height.longValue());
			}
		} catch (RuntimeException e) {
			throw new ExoPlaybackException(e);
		} finally {
			try {
				retriever.release();
			} catch (Exception ignored) {
				// nothing more to free
			}
		}
	}

	private static Long parse(String value) {
		if (value == null) {
			return null;
		}
		try {
			return Long.parseLong(value.trim());
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public long getDurationMs() {
		return durationMs;
	}

	@Override
	public int getVideoWidth() {
		return videoWidth;
	}

	@Override
	public int getVideoHeight() {
		return videoHeight;
	}
}
