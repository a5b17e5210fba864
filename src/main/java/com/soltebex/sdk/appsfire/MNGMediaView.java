/*
 * Shows a video over a translucent white background, with a tappable play overlay and a screenshot
 * mask. The constructor uses a cached file URI from MNGAdPreferences when one exists; otherwise it
 * starts an async download that replaces mVideoUrl when it finishes. It then stacks the background
 * under a container that holds the video, the mask and, without autoplay, the play layout. The
 * mask stays up until the first frame renders. Completion restores the play overlay, an error
 * hides the whole view, and onSizeChanged sizes the container to about 16:9 of the height.
 */
package com.soltebex.sdk.appsfire;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.soltebex.sdk.util.MNGAdPreferences;

public class MNGMediaView extends RelativeLayout {

    private Context mContext;

    private RelativeLayout mMask;
    /**
     * Shown in the mask over the video until the first frame renders; it is skipped if null or
     * recycled.
     */
    private Bitmap mScreenShot;
    /**
     * The path passed to every setVideoPath; it is replaced by the cached URI or by the download
     * result.
     */
    private String mVideoUrl;
    private String mCachedUri;
    /**
     * A value of 1 starts playback at construction; any other value waits for a tap.
     */
    private int mAutoPlay;
    private MNGAdPreferences mPrefs;

    private MNGAFVideoView videoView;
    private RelativeLayout mViedoViewContainer;
    private RelativeLayout mBluredBg;
    private RelativeLayout playLayout;

    public MNGMediaView(Context context, String videoUrl, int autoPlay, Bitmap screenShot) {
        super(context);
        this.mContext = context;
        this.mVideoUrl = videoUrl;
        this.mScreenShot = screenShot;

        mPrefs = new MNGAdPreferences(mContext);
        // When a cached copy exists, its URI replaces the remote URL before the video view is
        // built.
        this.mCachedUri = mPrefs.getFileUri(MNGAFUtils.getCleanedUrl(mVideoUrl), false, true);
        if (this.mCachedUri != null) {
            this.mVideoUrl = this.mCachedUri;
        } else {
            // The download only changes mVideoUrl; the video view built below already holds the
            // earlier URL, so the new path takes effect on the next play tap or completion reset.
            MNGAFUtils.getInstance().downloadVideoAsync(mContext, mVideoUrl, new MNGAFUtils.DownloadImageAsyncTaskListener() {

                @Override
                public void onSuccess(String url) {
                    MNGMediaView.this.mVideoUrl = url;
                }

                @Override
                public void onFailure(Exception exp) {
                }
            });
        }

        this.mAutoPlay = autoPlay;

        // Added first so it lies beneath the video container.
        mBluredBg = createBluredBg();
        addView(mBluredBg);

        addView(createVideoView());
    }

    private RelativeLayout createMaskView() {
        RelativeLayout mask = new RelativeLayout(mContext);
        // Invisible until playback starts.
        mask.setVisibility(View.INVISIBLE);
        mask.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ImageView maskImageView = new ImageView(mContext);
        maskImageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));

        // Without a usable screenshot the mask stays an empty layout.
        if(mScreenShot != null && !mScreenShot.isRecycled()){
        maskImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        maskImageView.setImageBitmap(mScreenShot);

        mask.addView(maskImageView);
        }

        return mask;
    }

    private View createVideoView() {

        RelativeLayout.LayoutParams playButtonParams;

        mViedoViewContainer = new RelativeLayout(mContext);

        mMask = createMaskView();

        playLayout = new RelativeLayout(mContext);
        playLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Both the full-size layout and the centred 50 dp button call onPlayButtonClickProcess, so
        // a tap anywhere on the overlay starts playback.
        playLayout.setClickable(true);
        playLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onPlayButtonClickProcess();
            }
        });

        PlayButton playButton = new PlayButton(mContext);
        playButtonParams = new RelativeLayout.LayoutParams(MNGAFUtils.convertDptoPx(50, mContext),
                MNGAFUtils.convertDptoPx(50, mContext));
        playButtonParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        playButton.setLayoutParams(playButtonParams);
        playButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                onPlayButtonClickProcess();
            }
        });

        playLayout.addView(playButton);

        // add the videoView
        RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Aligning to all four parent edges stretches the video over the whole container.
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        videoParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        videoView = new MNGAFVideoView(mContext, mVideoUrl);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                // Resetting the path readies the next play from the start and picks up any URL the
                // download has supplied.
                videoView.setVideoPath(mVideoUrl);
                videoView.setVisibility(View.INVISIBLE);
                mBluredBg.setVisibility(View.INVISIBLE);
                playLayout.setVisibility(View.VISIBLE);
                // The play layout is added only when it has no parent, because adding a view that
                // already has one throws.
                if (playLayout.getParent() == null) {
                    mViedoViewContainer.addView(playLayout);
                }
            }
        });

        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // Hides this whole view, not just the video; returning true marks the error as
                // handled.
                setVisibility(View.GONE);
                return true;
            }
        });

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                // The info listener goes on the MediaPlayer passed to onPrepared, so it can only
                // be attached once preparation is done.
                mp.setOnInfoListener(new MediaPlayer.OnInfoListener() {

                    @Override
                    public boolean onInfo(MediaPlayer mp, int what, int extra) {
                        // Once the first frame is on screen, hiding the mask reveals the video
                        // underneath.
                        if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                            mMask.setVisibility(View.INVISIBLE);
                        }
                        return false;
                    }
                });
            }

        });
        videoView.setLayoutParams(videoParams);

        // With autoplay, the mask covers the video while it starts and the background stays
        // invisible; otherwise the video is hidden and the play layout is shown.
        if (mAutoPlay == 1) {
            mMask.setVisibility(View.VISIBLE);
            videoView.start();
        } else {
            videoView.setVisibility(View.INVISIBLE);
            mViedoViewContainer.addView(playLayout);
        }

        // Later children draw on top, so the mask covers the video; without autoplay the play
        // layout sits beneath both while they are invisible.
        mViedoViewContainer.addView(videoView);
        mViedoViewContainer.addView(mMask);

        RelativeLayout.LayoutParams videoViewContainerParam = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        videoViewContainerParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
        mViedoViewContainer.setLayoutParams(videoViewContainerParam);

        return mViedoViewContainer;
    }

    private void onPlayButtonClickProcess() {
        // The background and mask are shown before start, so the screenshot covers the surface
        // until the first frame renders.
        playLayout.setVisibility(View.INVISIBLE);
        mBluredBg.setVisibility(View.VISIBLE);
        mMask.setVisibility(View.VISIBLE);
        videoView.setVisibility(View.VISIBLE);
        // Setting the path on every tap picks up a mVideoUrl changed by the download.
        videoView.setVideoPath(mVideoUrl);
        videoView.start();
    }

    private RelativeLayout createBluredBg() {
        RelativeLayout bluredBg = new RelativeLayout(mContext);
        bluredBg.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        bluredBg.setBackgroundColor(Color.WHITE);
        // View.setAlpha exists from API 11; earlier versions get the same 0.3 alpha from an
        // animation held at its end value.
        if (Build.VERSION.SDK_INT >= 11) {
            bluredBg.setAlpha(0.3f);
        } else {
            AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.3f);
            alpha.setDuration(0); // Make animation instant
            alpha.setFillAfter(true); // Tell it to persist after the animation ends
            bluredBg.startAnimation(alpha);
        }
        // Stays hidden until the play button is tapped.
        bluredBg.setVisibility(View.INVISIBLE);
        return bluredBg;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // keep the video container at roughly 16:9 of the current height
        int containerWidth = (int) (h * 1.777F);
        // For example, a height of 360 gives (int)(360 * 1.777) = 639 px of width, and the
        // CENTER_HORIZONTAL rule centres the container; the width is recomputed on every size
        // change.
        mViedoViewContainer.getLayoutParams().width = containerWidth;
        mViedoViewContainer.requestLayout();
    }

}
