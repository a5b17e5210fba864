/*
 * Shows one followed user in the favorites list, hiding the level, official badge, ranking and
 * liked-videos count that the shared user row would show. A row click opens that user's profile
 * and the remove button asks the presenter to unfollow; both act on the user from the latest bind.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.view.View;

import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.UserViewHolder;

/**
 * Followed user view holder
 */

class FollowedUserViewHolder extends UserViewHolder implements View.OnClickListener {

	private ThirdUser currentUser;
	private final IFavoritesPresenter presenter;

	public FollowedUserViewHolder(View itemView, IFavoritesPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
		super(itemView, cloudinaryDatasource);
		this.presenter = presenter;
		avatarView.setUserLever(null);
		avatarView.setOfficial(false);
		rankingTextView.setVisibility(View.GONE);
		nbLikedVideosTextView.setVisibility(View.GONE);

		itemView.setOnClickListener(this);
	}

	@Override
	public void update(int position, User user) {
		super.update(position, user);

		// A bind with a user that is not a ThirdUser leaves currentUser unchanged; before any
		// ThirdUser bind it is null.
		if (user instanceof ThirdUser) {
			currentUser = (ThirdUser) user;
		}
	}

	@OnClick(R.id.item_favorite_users_remove_button)
	public void onRemoveButtonClicked() {
		presenter.onRemoveUserButtonClicked(currentUser);
	}

	@Override
	public void onClick(View v) {
		if (v == itemView) {
			presenter.onContributorClicked(currentUser);
		}
	}
}
