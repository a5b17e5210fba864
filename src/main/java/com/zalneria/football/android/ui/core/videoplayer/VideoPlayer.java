/*
 * Drives an ExoPlayer with two renderers through a small building state. prepare marks the player
 * as building and asks the RendererBuilder for renderers; they come back through onRenderers or
 * onRenderersError, and onRenderers prepares the ExoPlayer. getPlaybackState reports preparing
 * while building, and maybeReportPlayerState notifies listeners only when playWhenReady or that
 * state has changed. The surface is stored here and pushed to the video renderer whenever a
 * surface or a renderer is set.
 */
package com.zalneria.football.android.ui.core.videoplayer;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecVideoTrackRenderer;
import com.google.android.exoplayer.TrackRenderer;
import com.google.android.exoplayer.util.PlayerControl;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Wraps an ExoPlayer: its renderers come from a {@link RendererBuilder}, and state changes, errors
 * and video sizes are passed on to the {@link Listener}s.
 */
public class VideoPlayer implements ExoPlayer.Listener, MediaCodecVideoTrackRenderer.EventListener {

    /**
     * Builds the renderers of a player and hands them back through
     * {@link VideoPlayer#onRenderers} or {@link VideoPlayer#onRenderersError}.
     */
    public interface RendererBuilder {
        void buildRenderers(VideoPlayer player);

        void cancel();
    }

    public interface Listener {
        void onStateChanged(boolean playWhenReady, int playbackState);

        void onError(Exception e);

        void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);
    }

    /**
     * Video and audio: onRenderers prepares the ExoPlayer with exactly these two, in that order.
     */
    public static final int RENDERER_COUNT = 2;

    /**
     * Whether renderers are absent, being built, or built and handed to the ExoPlayer. prepare,
     * onRenderers, onRenderersError, onPlayerError and release move between these states.
     */
    private static final int RENDERER_BUILDING_STATE_IDLE = 1;
    private static final int RENDERER_BUILDING_STATE_BUILDING = 2;
    private static final int RENDERER_BUILDING_STATE_BUILT = 3;

    private final RendererBuilder rendererBuilder;
    private final ExoPlayer player;
    private final PlayerControl playerControl;
    private final Handler mainHandler;
    /**
     * Copy-on-write, so a listener can add another listener during a callback loop without
     * breaking the iteration.
     */
    private final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();

    private int rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
    /**
     * Starting at idle and false means the first report happens only once playWhenReady turns true
     * or the state leaves idle.
     */
    private int lastReportedPlaybackState = ExoPlayer.STATE_IDLE;
    private boolean lastReportedPlayWhenReady;

    /**
     * Kept so it can be pushed to a video renderer that is built after setSurface was called.
     */
    private Surface surface;
    private TrackRenderer videoRenderer;

    public VideoPlayer(RendererBuilder rendererBuilder) {
        this.rendererBuilder = rendererBuilder;
        player = ExoPlayer.Factory.newInstance(RENDERER_COUNT);
        player.addListener(this);
        playerControl = new PlayerControl(player);
        // A handler on the main looper. The renderer builder passes it to the video renderer so
        // that renderer events are posted on the main thread.
        mainHandler = new Handler(Looper.getMainLooper());
    }

    public PlayerControl getPlayerControl() {
        return playerControl;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void setSurface(Surface surface) {
        this.surface = surface;
        pushSurface();
    }

    public void prepare() {
        // A player that is already prepared is stopped before new renderers replace the old ones.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT) {
            player.stop();
        }
        rendererBuilder.cancel();
        // Cleared so pushSurface cannot target the previous renderer before the new one arrives.
        videoRenderer = null;
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILDING;
        // Reports preparing before building starts. With a synchronous builder, onRenderers runs
        // inside the next call.
        maybeReportPlayerState();
        rendererBuilder.buildRenderers(this);
    }

    /**
     * Called by the renderer builder once the renderers exist.
     */
    void onRenderers(TrackRenderer videoRenderer, TrackRenderer audioRenderer) {
        this.videoRenderer = videoRenderer;
        // Sent before prepare so that a surface set earlier reaches the new video renderer.
        pushSurface();
        player.prepare(videoRenderer, audioRenderer);
        rendererBuildingState = RENDERER_BUILDING_STATE_BUILT;
    }

    /**
     * Called by the renderer builder when the renderers can't be built.
     */
    void onRenderersError(Exception e) {
        for (Listener listener : listeners) {
            listener.onError(e);
        }
        // Back to idle, so getPlaybackState stops reporting preparing.
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        maybeReportPlayerState();
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        player.setPlayWhenReady(playWhenReady);
    }

    public void seekTo(long positionMs) {
        player.seekTo(positionMs);
    }

    public void release() {
        rendererBuilder.cancel();
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        surface = null;
        player.release();
    }

    public int getPlaybackState() {
        // During building the ExoPlayer is still idle or stopped, so preparing is reported in its
        // place.
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILDING) {
            return ExoPlayer.STATE_PREPARING;
        }
        int playerState = player.getPlaybackState();
        if (rendererBuildingState == RENDERER_BUILDING_STATE_BUILT && playerState == ExoPlayer.STATE_IDLE) {
            // The renderers are built but the player has not left idle yet.
            return ExoPlayer.STATE_PREPARING;
        }
        return playerState;
    }

    public long getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public long getDuration() {
        return player.getDuration();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {
        // Both arguments are ignored: the state is read again and goes through the same change
        // check.
        maybeReportPlayerState();
    }

    @Override
    public void onPlayerError(ExoPlaybackException exception) {
        rendererBuildingState = RENDERER_BUILDING_STATE_IDLE;
        for (Listener listener : listeners) {
            listener.onError(exception);
        }
    }

    @Override
    public void onPlayWhenReadyCommitted() {
        // Nothing to do.
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        for (Listener listener : listeners) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    @Override
    public void onDrawnToSurface(Surface surface) {
        // Nothing to do.
    }

    @Override
    public void onDroppedFrames(int count, long elapsed) {
        // Nothing to do.
    }

    private void maybeReportPlayerState() {
        boolean playWhenReady = player.getPlayWhenReady();
        int playbackState = getPlaybackState();
        // Example: going from building to built while the ExoPlayer is still idle leaves both
        // values the same (preparing), so no duplicate report is sent.
        if (lastReportedPlayWhenReady != playWhenReady || lastReportedPlaybackState != playbackState) {
            for (Listener listener : listeners) {
                listener.onStateChanged(playWhenReady, playbackState);
            }
            lastReportedPlayWhenReady = playWhenReady;
            lastReportedPlaybackState = playbackState;
        }
    }

    private void pushSurface() {
        if (videoRenderer == null) {
            return;
        }
        // Delivered to the renderer through the player. It is also sent when the surface is null,
        // as after setSurface(null) or release.
        player.sendMessage(videoRenderer, MediaCodecVideoTrackRenderer.MSG_SET_SURFACE, surface);
    }
}
