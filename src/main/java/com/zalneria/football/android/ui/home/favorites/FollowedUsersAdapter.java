/*
 * Backs the followed-users list with one ArrayList in which a null entry stands for the loading
 * footer, so positions in the list and in the RecyclerView match. getItemViewType maps null to the
 * footer type and any user to a FollowedUserViewHolder row. Each change to the list is followed by
 * the matching notify call, so the RecyclerView updates only the affected rows.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.ui.core.ListAdapter;
import com.zalneria.football.android.ui.core.UserViewHolder;
import com.zalneria.football.android.ui.profile.ProfileUserVideoLoadingFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Followed users adapter
 */

public class FollowedUsersAdapter extends RecyclerView.Adapter implements ListAdapter<ThirdUser> {

	private final static int USER_VIEW_TYPE = 0;
	private final static int LOADER_VIEW_TYPE = 1;

	private final IFavoritesPresenter presenter;
	private final ICloudinaryDatasource cloudinaryDatasource;

	private List<ThirdUser> followedUsers;

	public FollowedUsersAdapter(IFavoritesPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
		this.presenter = presenter;
		this.cloudinaryDatasource = cloudinaryDatasource;
		this.followedUsers = new ArrayList<>();
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == USER_VIEW_TYPE) {
			View userView = UserViewHolder.inflateView(parent);
			return new FollowedUserViewHolder(userView, presenter, cloudinaryDatasource);
		} else { // LOADER_VIEW_TYPE
			View footerView = ProfileUserVideoLoadingFooterViewHolder.inflateView(parent);
			return new ProfileUserVideoLoadingFooterViewHolder(footerView);
		}
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The footer holder shows no data, so only user rows are bound.
		if (holder instanceof FollowedUserViewHolder) {
			final ThirdUser followedUser = followedUsers.get(position);
			((FollowedUserViewHolder) holder).update(position, followedUser);
		}
	}

	@Override
	public int getItemViewType(int position) {
		final ThirdUser followedUser = followedUsers.get(position);
		return (followedUser == null) ? LOADER_VIEW_TYPE : USER_VIEW_TYPE;
	}

	@Override
	public int getItemCount() {
		return followedUsers.size();
	}

	@Override
	public void displayLoader() {
		int startIndex = followedUsers.size();
		//we check if loader holder is already added at last list position
		if (startIndex > 0 && followedUsers.get(startIndex - 1) == null) {
			startIndex = -1;
		}
		if (startIndex >= 0) {
			followedUsers.add(startIndex, null);
			notifyItemInserted(startIndex);
		}
	}

	@Override
	public void hideLoader() {
		int startIndex = followedUsers.size() - 1;
		//we check if loader holder is at last list position
		if (startIndex >= 0 && followedUsers.get(startIndex) == null) {
			followedUsers.remove(startIndex);
			notifyItemRemoved(startIndex);
		}
	}

	@Override
	public void addAll(@NonNull List<ThirdUser> users) {
		// If the footer is present, new users are placed after it, so hideLoader has to run first
		// to keep the footer last.
		int insertIndex = followedUsers.size();
		followedUsers.addAll(users);
		notifyItemRangeInserted(insertIndex, users.size());
	}

	@Override
	public boolean isEmpty() {
		return followedUsers.isEmpty();
	}

	@Override
	public int size() {
		// Counts the footer entry too when it is shown.
		return followedUsers.size();
	}

	void removeFollowedUser(ThirdUser user) {
		// indexOf matches by equals and finds the first match; a user not in the list gives -1 and
		// nothing changes.
		int position = followedUsers.indexOf(user);

		if (position >= 0) {
			followedUsers.remove(position);
			notifyItemRemoved(position);
		}
	}

	public void clear() {
		// The footer entry, if present, is removed along with the users.
		int size = followedUsers.size();
		followedUsers.clear();
		notifyItemRangeRemoved(0, size);
	}
}
