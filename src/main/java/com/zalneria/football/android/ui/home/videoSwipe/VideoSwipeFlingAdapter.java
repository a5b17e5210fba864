/*
 * Supplies swipe cards for a list of videos, inflating one card layout per new view and keeping a
 * view holder in that view's tag. getView rebinds a holder to the item at a position. setActive
 * and deactivate read that tag back, start or stop playback through the shared VideoPlayerManager,
 * and tell the presenter whether an ad or a regular video is showing. Each holder shows either
 * author details and a like count, or an ad layout with a sponsored label and a seconds countdown
 * driven by a main-thread Handler. It forwards taps and player state changes to the presenter.
 */
package com.zalneria.football.android.ui.home.videoSwipe;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer.ExoPlayer;
import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerManager;
import com.zalneria.football.android.ui.core.videoplayer.VideoPlayerView;
import com.zalneria.football.android.ui.core.views.AvatarView;

import java.util.List;

final class VideoSwipeFlingAdapter extends BaseAdapter{

	private final ISwipeVideoPresenter presenter;
	private final ICloudinaryDatasource cloudinaryDatasource;
	private final VideoPlayerManager videoPlayerManager;
	/**
	 * Held as passed, so getCount and getView read the list as it is at each call.
	 */
	private List<Video> itemList;
	private Context context;
	private ViewGroup fullScreenTextureViewContainer;


	public VideoSwipeFlingAdapter(Context context, List<Video> itemList, VideoPlayerManager videoPlayerManager, ISwipeVideoPresenter presenter, ICloudinaryDatasource cloudinaryDatasource, ViewGroup fullScreenTextureViewContainer) {
		this.context = context;
		this.itemList = itemList;
		this.videoPlayerManager = videoPlayerManager;
		this.presenter = presenter;
		this.cloudinaryDatasource = cloudinaryDatasource;
		this.fullScreenTextureViewContainer = fullScreenTextureViewContainer;
	}

	/**
	 * rootView must be a view returned by getView, because its tag is read back as a holder.
	 */
	public void setActive(View rootView) {
		VideoSwipeFlingViewHolder holder = (VideoSwipeFlingViewHolder) rootView.getTag();
		videoPlayerManager.playNewVideo(holder.videoContainerSwipableView.getVideoPlayerView());
		if (holder.currentItem.isVideoAd()) {
			presenter.onAdVideoActive();
		} else {
			presenter.onClassicVideoActive();
		}
	}

	public void deactivate(View rootView) {
		// The shared player is reset before the holder stops; the holder's stopPlayingVideo also
		// cancels the ad countdown.
		videoPlayerManager.resetMediaPlayer();
		VideoSwipeFlingViewHolder holder = (VideoSwipeFlingViewHolder) rootView.getTag();
		holder.stopPlayingVideo();
	}

	@Override
    public int getCount() {
    	return itemList.size();
	}

	@Override
    public Video getItem(int position) {
        return itemList.get(position);
    }

	@Override
    public long getItemId(int position) {
        return 0;
    }

	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
		VideoSwipeFlingViewHolder holder;
        // Only a new view inflates the layout and builds a holder. A recycled view reuses the
        // holder from its tag, so update has to reset whatever the previous item set.
        if (convertView == null) {
        	convertView = LayoutInflater.from(context).inflate(R.layout.item_swipe_card, parent, false);
        	holder = new VideoSwipeFlingViewHolder(convertView, presenter, cloudinaryDatasource, fullScreenTextureViewContainer);
        	convertView.setTag(holder);
        } else {
        	holder = (VideoSwipeFlingViewHolder) convertView.getTag();
        }

		holder.update(position, itemList.get(position));

        return convertView;
    }

	/**
	 * Holds one card's bound views and its current item, and also listens to the player and to
	 * taps on the card.
	 */
	static final class VideoSwipeFlingViewHolder implements VideoPlayerView.VideoViewListener, View.OnClickListener{

		@BindView(R.id.item_swipe_card_nb_liked_textview)						TextView nbLikeTextView;
		@BindView(R.id.item_swipe_card_avatar_imageview)						AvatarView avatarView;
		@BindView(R.id.item_swipe_card_pseudo_textview)							TextView pseudoTextView;
		@BindView(R.id.item_swipe_card_videocontainer)							VideoContainerSwipableView videoContainerSwipableView;
		@BindView(R.id.item_swipe_card_author_infos_container)					View authorInfosContainer;
		@BindView(R.id.item_swipe_card_advertisement_container)					View advertisementContainer;
		@BindView(R.id.item_swipe_card_advertisement_action_button)				View advertisementButton;
		@BindView(R.id.item_swipe_card_overflow_button)							View shareBtn;

		@BindView(R.id.sponsored_label)											View sponsoredLabel;

		@BindView(R.id.item_ads_timer_label)									TextView timerLabel;

		private Video currentItem;
		/**
		 * Set for an ad item so the countdown starts on the first ready-and-playing state, then
		 * cleared so later ready states don't restart it.
		 */
		private boolean mShowTimerView;
		/**
		 * Seconds left in the ad countdown; -1 means the next run must first read the video
		 * duration.
		 */
		private int mTimerTimeLeft;
		private final Handler mHandler = new Handler(Looper.getMainLooper());
		/**
		 * The first run turns the duration from milliseconds into whole seconds, so 15400 ms gives
		 * 15. Each later run subtracts one and stops at 0. Every run posts itself again a second
		 * later, so ticking goes on until removeCallbacks cancels it.
		 */
		private Runnable mAdTimerRunnable = new Runnable() {
			@Override
			public void run() {
				if (mTimerTimeLeft == -1) {
					long videoDuration = videoContainerSwipableView.videoPlayerView.getVideoDuration();
					mTimerTimeLeft = (int) (videoDuration / 1000);
					timerLabel.setVisibility(View.VISIBLE);
				} else {
					if (mTimerTimeLeft > 0) {
						mTimerTimeLeft--;
					}
				}

				timerLabel.setText(mTimerTimeLeft + " sec");
				mHandler.postDelayed(this, 1000);
			}
		};

		private final ISwipeVideoPresenter presenter;
		private final ICloudinaryDatasource cloudinaryDatasource;

		private VideoSwipeFlingViewHolder(View view, ISwipeVideoPresenter presenter, ICloudinaryDatasource cloudinaryDatasource, ViewGroup fullScreenTextureViewContainer) {
			this.presenter = presenter;
			this.cloudinaryDatasource = cloudinaryDatasource;
			ButterKnife.bind(this, view);
			videoContainerSwipableView.setVideoFullscreenTextureViewContainer(fullScreenTextureViewContainer);
		}

		/**
		 * Called on every getView, including for recycled holders; position decides which details
		 * and listeners are set.
		 */
		public void update(int position, Video currentItem) {
			this.currentItem = currentItem;
			videoContainerSwipableView.setVideoPlayerListener(this);
			videoContainerSwipableView.update(currentItem.getThumbnailUrl(), currentItem.getUrl());

			// Ad cards hide the author block and the player controls, and show the sponsored label
			// and the ad action container.
			if (currentItem.isVideoAd()) {
				mShowTimerView = true;
				sponsoredLabel.setVisibility(View.VISIBLE);
				videoContainerSwipableView.disableMediaController();
				authorInfosContainer.setVisibility(View.INVISIBLE);
				advertisementContainer.setVisibility(View.VISIBLE);
			} else {
				mShowTimerView = false;
				timerLabel.setVisibility(View.GONE);
				sponsoredLabel.setVisibility(View.GONE);
				videoContainerSwipableView.enableMediaController();
				authorInfosContainer.setVisibility(View.VISIBLE);
				advertisementContainer.setVisibility(View.GONE);
				nbLikeTextView.setText(FormatUtils.getFormattedCountString(nbLikeTextView.getContext(), currentItem.getLikeCount()));

				// Load the author infos only for the first two cards
				if (position < 2) {
					// Cards at position 2 or later hide pseudo and avatar with INVISIBLE, so they
					// still take up their space.
					User author = currentItem.getAuthor();
					// A missing author shows an empty pseudo; getUserAvatarUrl still gets the null
					// author.
					String pseudo = author != null ? author.getPseudo() : "";
					pseudoTextView.setText(pseudo);
					final int avatarSize = avatarView.getAvatarSize();
					String url = UserUtils.getUserAvatarUrl(author, cloudinaryDatasource, avatarSize, avatarSize);
					avatarView.loadAvatar(url);

					pseudoTextView.setVisibility(View.VISIBLE);
					avatarView.setVisibility(View.VISIBLE);
				} else {
					pseudoTextView.setVisibility(View.INVISIBLE);
					avatarView.setVisibility(View.INVISIBLE);
				}
			}


			// Set listeners on the top card only, clear them on the others
			if (position == 0) {
				avatarView.setOnClickListener(this);
				pseudoTextView.setOnClickListener(this);
				advertisementButton.setOnClickListener(this);
				if (currentItem.isVideoAd()) {
					videoContainerSwipableView.setOnClickListener(this);
				} else {
					videoContainerSwipableView.setOnClickListener(null);
				}
			} else {
				avatarView.setOnClickListener(null);
				pseudoTextView.setOnClickListener(null);
				advertisementButton.setOnClickListener(null);
				videoContainerSwipableView.setOnClickListener(null);
			}
		}

		private void onUserClicked() {
			presenter.onVideoUserClicked(currentItem.getAuthor());
		}

		@Override
		public void onVideoPlayerStateChanged(boolean playWhenReady, int playbackState) {
			// Only the ended and ready states are handled; any other state is ignored.
			switch (playbackState) {
				case ExoPlayer.STATE_ENDED:
					// An ended video is replayed. For an ad, the presenter then gets
					// onClassicVideoActive, the same call setActive makes for a regular video.
					videoContainerSwipableView.replayVideo();
					// Stop & hide the timer if ended
					mHandler.removeCallbacks(mAdTimerRunnable);
					timerLabel.setVisibility(View.GONE);
					if (currentItem.isVideoAd()) {
						presenter.onClassicVideoActive();
					}
				break;
				case ExoPlayer.STATE_READY:
					// With playWhenReady false the player is ready but paused, so neither the
					// countdown nor playback starts.
					if (playWhenReady) {

						// Show timer if needed
						if (mShowTimerView) {
							mShowTimerView = false;
							// -1 makes the first run read the duration, which is taken now that
							// the player is ready.
							mTimerTimeLeft = -1;
							startVideoAdTimer();
						}

						videoContainerSwipableView.startPlayingVideo();
					}
				break;
			}
		}

		private void startVideoAdTimer() {
			// Removing pending posts first keeps only one chain of posts alive; calling run
			// directly shows the label at once instead of a second later.
			mHandler.removeCallbacks(mAdTimerRunnable);
			mAdTimerRunnable.run();
		}

		@Override
		public void onVideoPlayerError(String videoUrl, Exception e) {
			// An error only switches the card to its error display; the presenter is not told.
			videoContainerSwipableView.displayErrorState();
		}

		@OnClick(R.id.item_swipe_card_facebook_button)
		public void onSharingWithFacebookButtonClicked() {
			presenter.onShareWithFacebookButtonClicked(currentItem);
		}

		@OnClick(R.id.item_swipe_card_twitter_button)
		public void onSharingWithTwitterButtonClicked() {
			presenter.onShareWithTwitterButtonClicked(currentItem);
		}


		@OnClick(R.id.item_swipe_card_overflow_button)
		public void onVideoOverflowButtonClicked() {
			presenter.onVideoOverflowButtonClicked(currentItem);
		}

		public void stopPlayingVideo() {
			mHandler.removeCallbacks(mAdTimerRunnable);
			// A countdown still shown is re-armed, so it starts again when the card plays again.
			if (timerLabel.getVisibility() == View.VISIBLE) {
				mShowTimerView = true;
			}
			videoContainerSwipableView.stopPlayingVideo();
		}

		@Override
		public void onClick(View v) {
			// Matched by id: the action button goes to the presenter according to the kind of ad,
			// and the avatar or pseudo opens the author. An item that is neither an editorial nor
			// a native ad does nothing.
			if (v.getId() == advertisementButton.getId()) {
				// currentItem is null only before the first update.
				if (currentItem == null) {
					return;
				}
				if (currentItem.isEditorialAd()) {
					presenter.onEditorialAdActionButtonClicked();
				} else if (currentItem.isNativeAd()) {
					presenter.onNativeAdActionButtonClicked(currentItem);
				}
			} else if (v.getId() == avatarView.getId() || v.getId() == pseudoTextView.getId()){
				onUserClicked();
			}
		}
	}
}
