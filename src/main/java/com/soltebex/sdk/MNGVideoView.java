/*
 * Wraps a VideoView so a host can follow playback and taps through a VideoViewListener. The
 * three-argument constructor registers a touch listener that tells taps from drags using the
 * system touch slop. It also registers prepared, error and completion listeners that forward each
 * MediaPlayer event, and start() reports play after starting. The two-argument constructor only
 * sets the path and removes the media controller, so no callbacks fire and mScaledTouchSlop stays
 * 0. The touch state in mFingerState, mX and mY is shared across the events of one gesture.
 */
package com.soltebex.sdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.VideoView;

public class MNGVideoView extends VideoView {

    /**
     * Gesture states: RELEASED between gestures, TOUCHED after a down event, DRAGGING once
     * movement passes the slop; any up event that does not end a drag counts as a click.
     */
    private enum FINGER_STATE {
        FINGER_RELEASED,
        FINGER_TOUCHED,
        FINGER_DRAGGING
    }

    private FINGER_STATE mFingerState = FINGER_STATE.FINGER_RELEASED;
    /**
     * Coordinates of the last down event, the origin for measuring drag distance on later move
     * events.
     */
    private float mX, mY;
    /**
     * Touch slop in pixels from ViewConfiguration, assigned only by the listener constructor.
     */
    private int mScaledTouchSlop;

    private VideoViewListener mVideoViewListener;

    public interface VideoViewListener {
        void videoClicked();

        void videoCompleted();

        void videoError();

        void videoPlay();

        void videoPrepared();
    }

    public MNGVideoView(Context context, String videoUrl) {
        super(context);
        setVideoPath(videoUrl);
        setMediaController(null);
    }

    public MNGVideoView(Context context, String videoUrl, VideoViewListener videoViewListener) {
        super(context);
        this.mVideoViewListener = videoViewListener;
        // Read before the touch listener is installed, since every ACTION_MOVE compares against
        // it.
        mScaledTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setOnTouchListener();
        setVideoPath(videoUrl);
        setOnCompletionListener();
        setOnErrorListener();
        setOnPreparedListener();
        // Keeps the video from taking focus from other views.
        setFocusable(false);
        clearFocus();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setOnTouchListener() {
        setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The action is not masked, so pointer events for extra fingers match no case and
                // fall through to return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mX = event.getX();
                        mY = event.getY();
                        if (mFingerState == FINGER_STATE.FINGER_RELEASED) {
                            mFingerState = FINGER_STATE.FINGER_TOUCHED;
                        }
                        // Returning true on down is what makes the view receive the move and up
                        // events of the same gesture.
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Largest single-axis offset from the down point, e.g. down at (100,100)
                        // and move to (105,130) gives 30; with a slop of 24 the gesture becomes a
                        // drag.
                        float max = Math.max(Math.abs(mX - event.getX()), Math.abs(mY - event.getY()));
                        if (max > mScaledTouchSlop) {
                            if (mFingerState == FINGER_STATE.FINGER_TOUCHED || mFingerState == FINGER_STATE.FINGER_DRAGGING) {
                                mFingerState = FINGER_STATE.FINGER_DRAGGING;
                            }
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // A gesture that never passed the slop is a tap, so the state resets and
                        // the listener gets videoClicked.
                        if (mFingerState != FINGER_STATE.FINGER_DRAGGING) {
                            mFingerState = FINGER_STATE.FINGER_RELEASED;
                            if (mVideoViewListener != null) {
                                mVideoViewListener.videoClicked();
                            }
                        } else {
                            mFingerState = FINGER_STATE.FINGER_RELEASED;
                        }
                        break;
                    case MotionEvent.ACTION_CANCEL:
                        mFingerState = FINGER_STATE.FINGER_RELEASED;
                        break;
                }
                // Returning false for move, up and cancel leaves the default VideoView handling in
                // place.
                return false;
            }
        });
    }

    private void setOnPreparedListener() {
        this.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoPrepared();
                }
            }
        });
    }

    private void setOnErrorListener() {
        setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoError();
                }
                // Returning true marks the error as handled, so MediaPlayer does not go on to call
                // the completion listener.
                return true;
            }
        });
    }

    private void setOnCompletionListener() {
        setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mVideoViewListener != null) {
                    mVideoViewListener.videoCompleted();
                }
            }
        });
    }

    @Override
    public void start() {
        // videoPlay fires right after super.start(), whether or not the player has finished
        // preparing.
        super.start();
        if (mVideoViewListener != null) {
            mVideoViewListener.videoPlay();
        }
    }

}
