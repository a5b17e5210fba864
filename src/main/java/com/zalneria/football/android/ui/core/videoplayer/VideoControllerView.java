/*
 * Playback controls attached to an anchor view that drive a MediaPlayerControl. show and hide
 * switch visibility and manage a delayed hide posted on the view itself. The seek bar maps 0–1000
 * onto the media duration, and the fullscreen button flips a local flag and reports it. Progress
 * and times refresh only on show and at the end of a seek drag, because nothing here polls the
 * player.
 */
package com.zalneria.football.android.ui.core.videoplayer;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalneria.football.android.R;

import java.util.Locale;

/**
 * Playback controls laid over an anchor view: play / pause, a seek bar with times, and a
 * fullscreen toggle reported to a {@link FullScreenListener}.
 */
public class VideoControllerView extends FrameLayout {

    public interface FullScreenListener {
        void onFullcreenEvent(boolean fullscreen);
    }

    /**
     * Seek bar resolution: progress 0 to 1000 covers the whole duration, in steps of one
     * thousandth.
     */
    private static final int SEEK_BAR_MAX = 1000;

    private MediaController.MediaPlayerControl player;
    private FullScreenListener fullScreenListener;
    private ViewGroup anchor;
    private boolean showing;
    /**
     * Changed only by the fullscreen button, which flips it on each press; the listener receives
     * the new value.
     */
    private boolean fullscreen;
    /**
     * The last timeout passed to show, reused to restart the hide delay after a seek drag.
     */
    private int hideTimeout;

    private final ImageButton pauseButton;
    private final ImageButton fullscreenButton;
    private final SeekBar seekBar;
    private final TextView currentTimeTextView;
    private final TextView endTimeTextView;

    /**
     * A single instance, so one removeCallbacks call drops whatever hide is pending.
     */
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public VideoControllerView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_video_controller, this);
        pauseButton = (ImageButton) findViewById(R.id.video_controller_pause_button);
        fullscreenButton = (ImageButton) findViewById(R.id.video_controller_fullscreen_button);
        seekBar = (SeekBar) findViewById(R.id.video_controller_seekbar);
        currentTimeTextView = (TextView) findViewById(R.id.video_controller_current_time_textview);
        endTimeTextView = (TextView) findViewById(R.id.video_controller_end_time_textview);

        seekBar.setMax(SEEK_BAR_MAX);
        pauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                fullscreen = !fullscreen;
                if (fullScreenListener != null) {
                    fullScreenListener.onFullcreenEvent(fullscreen);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (fromUser && player != null) {
                    // Long arithmetic avoids int overflow. Duration 90,000 ms at progress 250
                    // gives 22,500 ms, shown as 0:22. A three-hour duration (10,800,000 ms) times
                    // 1000 would overflow an int.
                    long position = (long) player.getDuration() * progress / SEEK_BAR_MAX;
                    player.seekTo((int) position);
                    currentTimeTextView.setText(formatTime((int) position));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // Cancels the pending hide so the controls stay up while the user drags.
                removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                updateProgress();
                // Restarts the hide delay only if the controls are still shown and were shown with
                // a timeout.
                if (showing && hideTimeout > 0) {
                    postDelayed(hideRunnable, hideTimeout);
                }
            }
        });
        // Stays hidden until show is called.
        setVisibility(GONE);
    }

    /**
     * Moves the controls onto the given view, at its bottom.
     */
    public void setAnchorView(ViewGroup view) {
        // Re-adding the same anchor is skipped. Otherwise the view is first taken off its current
        // parent, because a view that has a parent cannot be added to another.
        if (anchor == view) {
            return;
        }
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        anchor = view;
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        anchor.addView(this, params);
    }

    public void setFullScreenListener(FullScreenListener fullScreenListener) {
        this.fullScreenListener = fullScreenListener;
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        this.player = player;
        // Refreshes the play/pause icon at once for the new player, or shows play when it is null.
        updatePausePlay();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The child controls do not follow the parent's enabled state on their own, so each one is
        // set here.
        pauseButton.setEnabled(enabled);
        fullscreenButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Shows the controls; they hide again after timeout ms, or stay when timeout is 0.
     */
    public void show(int timeout) {
        showing = true;
        hideTimeout = timeout;
        setVisibility(VISIBLE);
        bringToFront();
        updateProgress();
        updatePausePlay();
        // Cancels any earlier hide before posting a new one, so a second show with a longer or
        // zero timeout is not cut short by the first.
        removeCallbacks(hideRunnable);
        if (timeout > 0) {
            postDelayed(hideRunnable, timeout);
        }
    }

    public void hide() {
        showing = false;
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    private void togglePlayPause() {
        if (player == null) {
            return;
        }
        if (player.isPlaying()) {
            player.pause();
        } else {
            player.start();
        }
        updatePausePlay();
    }

    private void updatePausePlay() {
        boolean playing = player != null && player.isPlaying();
        pauseButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    private void updateProgress() {
        if (player == null) {
            return;
        }
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        // Same scale as the seek bar: position 45,000 of 180,000 ms gives progress 250. A zero or
        // negative duration gives 0 instead of a division.
        seekBar.setProgress(duration > 0 ? (int) ((long) position * SEEK_BAR_MAX / duration) : 0);
        currentTimeTextView.setText(formatTime(position));
        endTimeTextView.setText(formatTime(duration));
    }

    private static String formatTime(int timeMs) {
        // Negative times show as 0:00. Minutes are not folded into hours, so 3,725,000 ms gives
        // 62:05.
        int totalSeconds = Math.max(timeMs, 0) / 1000;
        return String.format(Locale.US, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
