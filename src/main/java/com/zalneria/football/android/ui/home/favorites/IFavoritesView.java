/*
 * Screen operations the favorites presenter drives: appending loaded pages together with their
 * ListState, removing single videos or users, emptying the users list, drawing one tab's state,
 * and opening the player or a profile.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.NonNull;

import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.MvPView;

import java.util.List;

/**
 * Favorites view
 */

public interface IFavoritesView extends MvPView {

	void addFavoriteVideos(@NonNull List<Video> videos, @NonNull ListState listState);

	void addFollowedUsers(@NonNull List<ThirdUser> thirdUsers, @NonNull ListState listState);

	void removeVideo(@NonNull Video video);

	void removeFollowedUser(@NonNull ThirdUser user);

	void clearFollowedUsers();

	void displayContent(int tab, @NonNull ListState listState);

	void displayVideoPlayerScreen(@NonNull Video video);

	/**
	 * Takes only the id, which the presenter reads from a ThirdUser.
	 */
	void launchProfileScreen(int userId);

}
