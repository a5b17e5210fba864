package com.zalneria.football.android.ui.core;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.views.AvatarView;

/**
 * {@link android.support.v7.widget.RecyclerView.ViewHolder} representing a ranking entry.
 */
public abstract class UserViewHolder extends RecyclerView.ViewHolder {
	private final ICloudinaryDatasource cloudinaryDatasource;

	@BindView(R.id.item_favorite_users_ranking_textview)
	protected TextView rankingTextView;
	@BindView(R.id.item_favorite_users_pseudo_textview)
	protected TextView pseudoTextView;
	@BindView(R.id.item_favorite_users_remove_button)
	protected View removeButtonView;
	@BindView(R.id.item_favorite_users_nb_liked_textview)
	protected TextView nbLikedVideosTextView;
	@BindView(R.id.item_favorite_users_avatar_imageview)
	protected AvatarView avatarView;

	/**
	 * This field is package-private rather than protected. Subclasses outside this package cannot
	 * reach it.
	 */
	@BindView(R.id.item_favorite_users_nb_videos_textview)
	TextView nbVideosTextView;

	/**
	 * Constructor creating an instance of {@link UserViewHolder}.
	 *
	 * @param itemView            {@link View} whose components will be bound.
	 * @param cloudinaryDatasource Cloudinary Datasource
	 */
	public UserViewHolder(View itemView, ICloudinaryDatasource cloudinaryDatasource) {
		super(itemView);

		this.cloudinaryDatasource = cloudinaryDatasource;

		// The binding runs after super(), so itemView is set. It throws if any of the six ids is
		// missing from the layout.
		ButterKnife.bind(this, itemView);
	}

	/**
	 * Inflates the view corresponding to the {@link UserViewHolder} items.
	 *
	 * @param parent ViewGroup defining in which the {@link View} will be held.
	 * @return {@link View} to be inflated representing a {@link UserViewHolder}.
	 */
	public static View inflateView(ViewGroup parent) {
		// attachToRoot is false because RecyclerView attaches item views itself.
		return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_user, parent, false);
	}

	/**
	 * Updates the {@link User}'s {@link #itemView}.
	 *
	 * @param position Entity position acting as its ranking.
	 * @param user      Entity to display.
	 */
	public void update(int position, User user) {
		Context context = itemView.getContext();

		// Avatar
		int avatarSize = avatarView.getAvatarSize();
		// The same size is passed for width and height, so the avatar request is square.
		avatarView.loadAvatar(UserUtils.getUserAvatarUrl(user, cloudinaryDatasource, avatarSize, avatarSize));

		// Pseudo
		pseudoTextView.setText(user.getPseudo());

		// Nb videos & nb followers
		StringBuilder nbVideosText = new StringBuilder();
		Integer nbVideos = user.getNbVideos();
		// A null count is shown as 0. Passing null to getQuantityString would also fail on
		// unboxing.
		if (nbVideos == null) {
			nbVideos = 0;
		}

		// The plural form is chosen from the same count that is displayed, e.g. 1 video versus 2
		// videos.
		nbVideosText.append(context.getString(
				R.string.rankingsUserView_userVideoCount_text,
				nbVideos,
				context.getResources().getQuantityString(R.plurals.word_video_plural, nbVideos)));
		Integer nbFollowers = user.getFollowersCount();
		// With a null follower count, the separator and follower text are left out entirely. Only
		// the video count is shown.
		if (nbFollowers != null) {
			nbVideosText.append(" ").append(context.getString(R.string.rankingsUserView_userVideoFollowerCount_separator_text)).append(" ")
					.append(context.getString(
							R.string.profile_user_follower_list_button_text,
							String.valueOf(nbFollowers),
							context.getResources().getQuantityString(R.plurals.word_follower_plural, nbFollowers)));
		}
		nbVideosTextView.setText(nbVideosText.toString());

		// Nb liked videos
		Integer nbLikes = user.getLikeCount();
		// A null like count is shown as 0.
		nbLikedVideosTextView.setText(String.valueOf(nbLikes == null ? 0 : nbLikes));
	}
}
