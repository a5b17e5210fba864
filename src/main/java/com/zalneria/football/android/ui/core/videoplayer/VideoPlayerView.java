/*
 * Embeds an HLS video in a layout. It inflates a TextureView inside an aspect-ratio frame, builds
 * a VideoPlayer lazily in preparePlayer, and routes the picture to either the inline surface or an
 * external fullscreen surface. Callers set the URL, then call preparePlayer and then startVideo.
 * releasePlayer saves the position, so a later prepare resumes from there. A tap shows a
 * VideoControllerView that pauses playback and hides again after two seconds through a handler.
 * Player callbacks resize the frame, hide the controls when playback ends, and forward state and
 * errors to an optional VideoViewListener.
 */
package com.zalneria.football.android.ui.core.videoplayer;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.google.android.exoplayer.AspectRatioFrameLayout;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.util.PlayerControl;
import com.google.android.exoplayer.util.Util;
import com.zalneria.football.android.R;

import java.lang.ref.WeakReference;

public class VideoPlayerView extends FrameLayout implements TextureView.SurfaceTextureListener, VideoPlayer.Listener, VideoControllerView.FullScreenListener {

    /**
     * Message code for the delayed hide that toggleControlsVisibility posts.
     */
    private static final int HIDE_CONTROLS = 1;

    /* Custom controls and event listener */
    private VideoControllerView mediaController;
    private VideoViewListener listener;
    /**
     * Defaults to true. setMediaControllerEnabled changes it and rebinds the click handling.
     */
    private boolean mediaControllerEnabled = true;

    /* Video player variables */
    VideoPlayer player;
    /**
     * Set when a new player is created, and cleared once prepare() has run, so each player
     * instance is prepared only once.
     */
    private boolean playerNeedsPrepare;
    /**
     * Saved by releasePlayer and used as the seek target for the next player. setVideoUrl resets
     * it to 0.
     */
    private long playerPosition;

    /* Video frame */
    AspectRatioFrameLayout videoFrame;

    /* Surface */
    TextureView videoTextureView;
    /**
     * Set only by setVideoFullscreenTextureViewContainer. While it is null, a fullscreen event
     * only records the flag.
     */
    TextureView videoFullscreenTextureView;
    ViewGroup videoFullscreenTextureViewContainer;

    /* Url */
    private String videoUrl;

    /* Controls timeout handler */
    private Handler mHandler = new HideControlsHandler(this);

    /**
     * Set by replayVideo and cleared only by releasePlayer(true). While it is set,
     * getPlayingPosition reports the full duration.
     */
    private boolean videoHasReplay = false;

    /**
     * Read by fullscreenSurfaceListener to decide whether a newly available fullscreen texture
     * should get the player.
     */
    private boolean fullscreen;
    /**
     * Last ratio computed in onVideoSizeChanged, reused to size the fullscreen frame. It stays 0
     * until the first size callback.
     */
    private float videoWidthHeightRatio;

    public VideoPlayerView(Context context) {
        super(context);
        initView();
    }

    public VideoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    @TargetApi(21)
    public VideoPlayerView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    /**
     * Inflates the layout into this view and wires the inline texture callbacks. The controller is
     * anchored to this view until fullscreen moves it.
     */
    private void initView() {
        View cardView = LayoutInflater.from(getContext()).inflate(R.layout.view_video, this);
        videoFrame = (AspectRatioFrameLayout) cardView.findViewById(R.id.videoFrame);
        videoTextureView = (TextureView) cardView.findViewById(R.id.videoTextureView);
        videoTextureView.setSurfaceTextureListener(this);

        mediaController = new VideoControllerView(getContext());
        mediaController.setAnchorView(this);
        mediaController.setFullScreenListener(this);

        refreshMediaControllerClickListener();
    }

    /**
     * The container must hold a TextureView with id video_fullscreen_textureview. That view gets
     * its own listener, which attaches the player only while fullscreen is on.
     */
    public void setVideoFullscreenTextureViewContainer(ViewGroup videoFullscreenTextureViewContainer) {
        this.videoFullscreenTextureViewContainer = videoFullscreenTextureViewContainer;
        this.videoFullscreenTextureView = (TextureView) this.videoFullscreenTextureViewContainer.findViewById(R.id.video_fullscreen_textureview);
        this.videoFullscreenTextureView.setSurfaceTextureListener(this.fullscreenSurfaceListener);
    }

    /**
     * Does nothing without a URL. Otherwise it reuses or creates the player, prepares it at most
     * once, and attaches the inline surface if that surface already exists.
     */
    public void preparePlayer() {
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }

        if (player == null) {
            player = new VideoPlayer(getRendererBuilder());
            player.addListener(this);
            // Restores the position saved by the last release. After setVideoUrl this is 0, so
            // playback starts at the beginning.
            player.seekTo(playerPosition);
            playerNeedsPrepare = true;
            mediaController.setMediaPlayer(player.getPlayerControl());
            mediaController.setEnabled(true);
        }

        if (playerNeedsPrepare) {
            player.prepare();
            playerNeedsPrepare = false;
        }

        // If the texture is not ready yet, onSurfaceTextureAvailable attaches it later, so the two
        // calls can happen in either order.
        SurfaceTexture surfaceTexture = videoTextureView.getSurfaceTexture();
        if (surfaceTexture != null) {
            player.setSurface(new Surface(surfaceTexture));
        }
    }

    /**
     * Covers the case where preparePlayer ran before the inline texture existed.
     */
    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (player != null) {
            player.setSurface(new Surface(surface));
        }
    }


    public void releasePlayer() {
        releasePlayer(false);
    }

    /**
     * With true, it also forgets the saved position and the replay flag, so the next prepare
     * starts from 0.
     */
    public void releasePlayer(boolean shouldClearPosition) {
        if (player != null) {
            // Reads the position before release() so the next player can seek back to it.
            playerPosition = player.getCurrentPosition();
            player.release();
            player = null;
        }

        if (shouldClearPosition) {
            videoHasReplay = false;
            playerPosition = 0;
        }
    }

    /**
     * When enabled, a tap on this view toggles the controller. When disabled, the listener is
     * removed and the view is made non-clickable.
     */
    private void refreshMediaControllerClickListener() {
        if (mediaControllerEnabled) {
            setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleControlsVisibility();
                }
            });

            setClickable(true);
        } else {
            setOnClickListener(null);
            setClickable(false);
        }
    };

    public long getVideoDuration() {
        if (player == null) {
            return 0L;
        }

        return player.getDuration();
    }

    /**
     * Returns 0 with no player. After replayVideo it returns the duration instead of the live
     * position; for a clip of 30000 ms it reports 30000 for as long as the flag stays set.
     */
    public long getPlayingPosition() {
        if (player == null) {
            return 0L;
        }

        if (videoHasReplay) {
            return player.getDuration();
        }

        return player.getCurrentPosition();
    }

    public void startVideo() {
        if (player != null) {
            player.setPlayWhenReady(true);
        }
    }

    public void stopVideo() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    /**
     * Plays if paused and pauses if playing. It expects a player already created by preparePlayer.
     */
    public void toggleVideoPlay() {
        PlayerControl playerControl = player.getPlayerControl();
        player.setPlayWhenReady(!playerControl.isPlaying());
    }

    /**
     * Also expects an existing player. It restarts from 0 and marks the video as replayed for
     * getPlayingPosition.
     */
    public void replayVideo() {
        videoHasReplay = true;
        player.seekTo(0);
        player.setPlayWhenReady(true);
    }

    /**
     * Showing the controls also pauses playback. The show(0) call is paired with a hide posted two
     * seconds later, not left to time out on its own.
     */
    private void toggleControlsVisibility()  {
        if (mediaController.isShowing()) {
            hideControls();
        } else {
            stopVideo();
            mediaController.show(0);

            Message msg = mHandler.obtainMessage(HIDE_CONTROLS);
            // Removing any pending hide first means that repeated taps restart the two-second
            // countdown instead of stacking hides.
            mHandler.removeMessages(HIDE_CONTROLS);
            mHandler.sendMessageDelayed(msg, 2000); // 2 secs
        }
    }

    private void hideControls() {
        mHandler.removeMessages(HIDE_CONTROLS);
        mediaController.hide();
    }

    public boolean isMediaControllerEnabled() {
        return mediaControllerEnabled;
    }

    public void setMediaControllerEnabled(boolean mediaControllerEnabled) {
        this.mediaControllerEnabled = mediaControllerEnabled;
        refreshMediaControllerClickListener();
    }

    /**
     * Each new player gets an HLS renderer for the current videoUrl, with a user agent built by
     * ExoPlayer Util from the context and the app name.
     */
    private VideoPlayer.RendererBuilder getRendererBuilder() {
        String userAgent = Util.getUserAgent(getContext(), "WeLoveFootball");
        return new HlsRendererBuilder(getContext(), userAgent, videoUrl);
    }

    /**
     * When playback reaches STATE_ENDED, the controls are hidden before the state is forwarded.
     */
    @Override
    public void onStateChanged(boolean playWhenReady, int playbackState) {
        // Playback ended
        if (playbackState == ExoPlayer.STATE_ENDED) {
            hideControls();
        }

        if (listener != null) {
            listener.onVideoPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public void onError(Exception e) {
        if (listener != null) {
            listener.onVideoPlayerError(videoUrl, e);
        }
    }

    @Override
    public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
        // The ratio is the displayed width over the height. 1280 by 720 with a pixel ratio of 1.0
        // gives about 1.78, and a height of 0 falls back to 1 to avoid dividing by zero.
        videoWidthHeightRatio = height == 0 ? 1 : (width * pixelWidthHeightRatio) / height;
        videoFrame.setAspectRatio(videoWidthHeightRatio);
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    /**
     * Changing the URL drops the current player and resets the position and replay state, so the
     * next preparePlayer builds a fresh player for the new stream.
     */
    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
        releasePlayer(true);
    }

    public void setListener(VideoViewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onFullcreenEvent(boolean fullscreen) {
        setFullscreen(fullscreen);
    }

    /**
     * The flag is stored before the surfaces are switched, so fullscreenSurfaceListener can still
     * attach the player if the fullscreen texture only becomes available after this call.
     */
    private void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;

        if (videoFullscreenTextureView != null) {
            if (fullscreen) {
                // Show fullscreen surface
                videoFullscreenTextureViewContainer.setVisibility(View.VISIBLE);
                videoFullscreenTextureView.setVisibility(View.VISIBLE);

                // Set ratio
                ViewParent parent = videoFullscreenTextureView.getParent();
                // The ratio and the controller anchor change only when the fullscreen TextureView
                // sits directly inside an AspectRatioFrameLayout.
                if (parent instanceof AspectRatioFrameLayout) {
                    AspectRatioFrameLayout frame = (AspectRatioFrameLayout) parent;
                    frame.setAspectRatio(videoWidthHeightRatio);
                    // Anchors the controls to the frame's parent, so they overlay the fullscreen
                    // surface.
                    mediaController.setAnchorView((ViewGroup) parent.getParent());
                }

                // Set fullscreen surface
                SurfaceTexture surfaceTexture = videoFullscreenTextureView.getSurfaceTexture();
                // The surface is switched and playback resumed only if both a texture and a player
                // exist. Otherwise the surface listener does it later.
                if (surfaceTexture != null && player != null) {
                    player.setSurface(new Surface(surfaceTexture));
                    startVideo();
                }
            } else {
                // Show regular surface
                videoFullscreenTextureViewContainer.setVisibility(View.GONE);
                videoFullscreenTextureView.setVisibility(View.GONE);

                // Hands the player back to the inline texture when leaving fullscreen.
                SurfaceTexture surfaceTexture = videoTextureView.getSurfaceTexture();
                if (surfaceTexture != null && player != null) {
                    player.setSurface(new Surface(surfaceTexture));
                    startVideo();
                }

                // Moves the controls back over this view.
                mediaController.setAnchorView(VideoPlayerView.this);
            }
        }
    }

    /**
     * Static and holding only a weak reference, so a hide message still in the queue does not keep
     * the view in memory. If the view is gone, the message is dropped.
     */
    private static class HideControlsHandler extends Handler {
        private final WeakReference<VideoPlayerView> viewWeak;

        private HideControlsHandler(VideoPlayerView view) {
            this.viewWeak = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            VideoPlayerView view = this.viewWeak.get();
            if (view == null) {
                return;
            }

            if (msg.what == HIDE_CONTROLS) {
                view.hideControls();
            }
        }
    }

    /**
     * Returning true lets the TextureView release the texture itself. The player is not detached
     * here.
     */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    public interface VideoViewListener {
        void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState);
        void onVideoPlayerError(String videoUrl, Exception e);
    }


    /**
     * Separate listener for the fullscreen texture. It attaches the player only while fullscreen
     * is on, so a texture that appears while inline is left unused.
     */
    private TextureView.SurfaceTextureListener fullscreenSurfaceListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
            if (fullscreen && player != null) {
                player.setSurface(new Surface(surface));
                startVideo();
            }
        }
        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return false;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    };

}
