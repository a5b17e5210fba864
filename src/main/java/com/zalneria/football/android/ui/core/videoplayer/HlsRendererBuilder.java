/*
 * In one synchronous call, creates a video renderer and an audio renderer that both read from a
 * single extractor sample source at the given URL, then hands both to the player. The player's
 * main handler and the player itself receive the video renderer's events.
 */
package com.zalneria.football.android.ui.core.videoplayer;

import android.content.Context;
import android.media.MediaCodec;
import android.net.Uri;

import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecSelector;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.SampleSource;
import com.google.android.exoplayer.extractor.ExtractorSampleSource;
import com.google.android.exoplayer.upstream.Allocator;
import com.google.android.exoplayer.upstream.DataSource;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;

/**
 * Builds the video and audio renderers of a {@link VideoPlayer} for the video at a URL, read with
 * the given user agent.
 */
public class HlsRendererBuilder implements VideoPlayer.RendererBuilder {

    /**
     * The allocator hands out 64 KiB segments. With 256 of them, the source may buffer up to 16
     * MiB (256 × 65,536 = 16,777,216 bytes).
     */
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    /**
     * Passed to the video renderer as its joining time, in milliseconds.
     */
    private static final long ALLOWED_JOINING_TIME_MS = 5000;
    /**
     * The video renderer reports dropped frames to the player once this many have accumulated.
     */
    private static final int MAX_DROPPED_FRAME_COUNT_TO_NOTIFY = 50;

    private final Context context;
    private final String userAgent;
    private final String url;

    public HlsRendererBuilder(Context context, String userAgent, String url) {
        this.context = context;
        this.userAgent = userAgent;
        this.url = url;
    }

    @Override
    public void buildRenderers(VideoPlayer player) {
        Allocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
        DataSource dataSource = new DefaultUriDataSource(context, userAgent);
        // The audio and video renderers share this one source, and each takes its own track from
        // it.
        SampleSource sampleSource = new ExtractorSampleSource(Uri.parse(url), dataSource, allocator,
                BUFFER_SEGMENT_COUNT * BUFFER_SEGMENT_SIZE);

        MediaCodecVideoTrackRenderer videoRenderer = new MediaCodecVideoTrackRenderer(context, sampleSource,
                MediaCodecSelector.DEFAULT, MediaCodec.VIDEO_SCALING_MODE_SCALE_TO_FIT, ALLOWED_JOINING_TIME_MS,
                player.getMainHandler(), player, MAX_DROPPED_FRAME_COUNT_TO_NOTIFY);
        MediaCodecAudioTrackRenderer audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource,
                MediaCodecSelector.DEFAULT);

        // Order matters: VideoPlayer.onRenderers takes the video renderer first and the audio
        // renderer second.
        player.onRenderers(videoRenderer, audioRenderer);
    }

    @Override
    public void cancel() {
        // Building is synchronous: nothing to cancel.
    }
}
