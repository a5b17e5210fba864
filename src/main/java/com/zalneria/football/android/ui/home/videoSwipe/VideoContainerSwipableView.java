/*
 * A swipe card for one video, built by inflating its own layout and binding the player, thumbnail,
 * error and stamp views. It shows one of three states. In the idle state the thumbnail is shown
 * and the player hidden. While playing, the player is shown. In the error state the thumbnail is
 * shown with the error overlay. It also implements the swipe library's callbacks, showing a "love"
 * stamp while dragged right and a "no love" stamp while dragged left. Player calls such as replay,
 * listener and media-controller settings are passed straight to the inner VideoPlayerView.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.zalneria.football.android.R;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;

public class VideoContainerSwipableView extends FrameLayout implements SwipeFlingAdapterView.SwipableView {

    /**
     * Filled by ButterKnife in initView; non-null only after binding.
     */
    @BindView(R.id.item_swipe_view_videoplayerview)
    VideoPlayerView videoPlayerView;

    @BindView(R.id.item_swipe_view_video_thumbnail_imageview)
    VideoThumbnailView videoThumbnailView;

    @BindView(R.id.item_swipe_card_love_imageview)
    ImageView loveStampImageView;

    @BindView(R.id.item_swipe_card_nolove_imageview)
    ImageView noLoveStampImageView;

    @BindView(R.id.item_swipe_view_video_error_imageview)
    View errorView;

    // =================================================================================================================
    // Constructor(s)
    // =================================================================================================================

    public VideoContainerSwipableView(Context context) {
        super(context);
        initView(context);
    }

    public VideoContainerSwipableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VideoContainerSwipableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * This four-argument FrameLayout constructor exists only from Lollipop on.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public VideoContainerSwipableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        // Inflating with attachToRoot true places the layout's views inside this FrameLayout.
        // Binding must come after inflation so the ids can be found. As a result, every
        // constructor leaves the fields usable.
        LayoutInflater.from(context).inflate(R.layout.view_swipable_video_container, this, true);

        ButterKnife.bind(this, this);
    }

    // =================================================================================================================
    // Custom Public Methods
    // =================================================================================================================

    public void setVideoFullscreenTextureViewContainer(ViewGroup textureViewContainer) {
        videoPlayerView.setVideoFullscreenTextureViewContainer(textureViewContainer);
    }

    /**
     * Loads a new thumbnail and URL and returns the card to its idle state. The player stays
     * hidden until startPlayingVideo.
     */
    public void update(String imageThumbUrl, String newVideoUrl) {
        videoThumbnailView.loadThumbnail(imageThumbUrl);
        videoThumbnailView.setVisibility(VISIBLE);

        videoPlayerView.setVideoUrl(newVideoUrl);
        videoPlayerView.setVisibility(INVISIBLE);
    }

    public void replayVideo() {
        videoPlayerView.replayVideo();
    }

    /**
     * Also hides any earlier error overlay.
     */
    public void startPlayingVideo() {
        videoPlayerView.setVisibility(VISIBLE);
        videoThumbnailView.setVisibility(INVISIBLE);
        errorView.setVisibility(INVISIBLE);
    }

    public void stopPlayingVideo() {
        videoPlayerView.setVisibility(INVISIBLE);
        videoThumbnailView.setVisibility(VISIBLE);
        errorView.setVisibility(INVISIBLE);
    }

    /**
     * The thumbnail stays behind the error overlay, so the card is never blank.
     */
    public void displayErrorState() {
        errorView.setVisibility(VISIBLE);
        videoThumbnailView.setVisibility(VISIBLE);
        videoPlayerView.setVisibility(INVISIBLE);
    }

    // =================================================================================================================
    // SwipeView Listener
    // =================================================================================================================

    @Override
    public void onSwipingBottom() {

    }

    @Override
    public void onSwipingLeft() {
        // Clearing both stamps first means only the stamp for the current direction is visible.
        resetViews();
        noLoveStampImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwipingRight() {
        resetViews();
        loveStampImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSwipingTop() {

    }

    /**
     * Back in the centre, or after a reset, neither stamp is shown.
     */
    @Override
    public void onSwipingCenter() {
        resetViews();
    }

    @Override
    public void resetSwipeMode() {
        resetViews();
    }

    // =================================================================================================================
    // Custom private Methods
    // =================================================================================================================

    private void resetViews() {
        loveStampImageView.setVisibility(View.INVISIBLE);
        noLoveStampImageView.setVisibility(View.INVISIBLE);
    }

    /**
     * The listener is set on the inner player, not on this container.
     */
    public void setVideoPlayerListener(VideoPlayerView.VideoViewListener videoViewListener) {
        videoPlayerView.setListener(videoViewListener);
    }

    public VideoPlayerView getVideoPlayerView() {
        return videoPlayerView;
    }

    public void enableMediaController() {
        videoPlayerView.setMediaControllerEnabled(true);
    }


    public void disableMediaController() {
        videoPlayerView.setMediaControllerEnabled(false);
    }
}
