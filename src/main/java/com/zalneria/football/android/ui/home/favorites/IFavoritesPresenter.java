package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.NonNull;

import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.Presenter;

/**
 * Favorites presenter
 */

public interface IFavoritesPresenter extends Presenter<IFavoritesView> {

	/**
	 * Tab 0 is favorite videos and tab 1 is followed users. Selecting the already selected tab
	 * does nothing.
	 */
	void onVideoTabSelected();

	void onContributorTabSelected();

	void onResume();

	/**
	 * offset is the number of items already loaded, used as the load offset. Tab 0 loads videos
	 * and any other tab loads users.
	 */
	void onLoadMoreScrolled(int tab, int offset);

	void onRemoveVideoButtonClicked(@NonNull Video video);

	void onRemoveUserButtonClicked(@NonNull ThirdUser user);

	void onFavoriteVideoClicked(@NonNull Video video);

	void onContributorClicked(@NonNull ThirdUser user);
}
