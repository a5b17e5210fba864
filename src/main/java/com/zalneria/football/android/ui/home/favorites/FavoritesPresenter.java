/*
 * Drives a favorites screen with two tabs, one for favorite videos and one for followed users,
 * keeping a ListState for each tab id. The first time a tab is selected, its state is created and
 * page zero is requested; later selections reuse the stored state. Results arrive as event-bus
 * events, which reach this presenter only between attachView and detachView. Each completed load
 * updates that tab's state and hands the items to the view, which is redrawn only if that tab is
 * showing.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.support.annotation.NonNull;
import android.util.SparseArray;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.IVideosDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsAction;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.BaseEvent;
import com.zalneria.football.android.data.datasources.events.FollowUserEvent;
import com.zalneria.football.android.data.datasources.events.GetFollowedUsersCompletedEvent;
import com.zalneria.football.android.data.datasources.events.GetUserFavoriteVideosCompletedEvent;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.domain.model.videos.VideoLikeStatus;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.ListState;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Favorites Presenter
 */

public class FavoritesPresenter extends BasePresenter<IFavoritesView> implements IFavoritesPresenter {

	@SuppressWarnings("unused")
	private final static String TAG = FavoritesPresenter.class.getSimpleName();
	
	private final IVideosDatasource videosDatasource;
	private final IUsersDatasource usersDatasource;
	private final IAnalyticsManager analyticsManager;

	/**
	 * Keyed by tab id. A missing or null entry means the tab has not been loaded, so the next
	 * selection fetches it from offset zero.
	 */
	private SparseArray<ListState> stateForTab;
	private int selectedTab = -1;

	public FavoritesPresenter(IVideosDatasource videosDatasource,
							  IUsersDatasource usersDatasource,
							  IAnalyticsManager analyticsManager) {
		this.videosDatasource = videosDatasource;
		this.usersDatasource = usersDatasource;
		this.analyticsManager = analyticsManager;
		this.stateForTab = new SparseArray<>(2);
	}

	@Override
	public void attachView(@NonNull IFavoritesView view) {
		super.attachView(view);

		// Registering lets the @Subscribe handlers below receive completion events; detachView
		// undoes this, so events stop arriving once the view is detached.
		videosDatasource.register(this);
		usersDatasource.register(this);
	}

	@Override
	public void detachView() {
		super.detachView();

		videosDatasource.unregister(this);
		usersDatasource.unregister(this);
	}

	@Override
	public void onVideoTabSelected() {
		// Reselecting the tab already shown does nothing, so the analytics page is sent once per
		// switch rather than on every tap.
		if (selectedTab != FavoritesFragment.VIDEOS_TAB_ID) {
			selectTab(FavoritesFragment.VIDEOS_TAB_ID);
			analyticsManager.sendPage(AnalyticsPage.FAVORITE_VIDEOS);
		}
	}

	@Override
	public void onContributorTabSelected() {
		if (selectedTab != FavoritesFragment.CONTRIBUTORS_TAB_ID) {
			selectTab(FavoritesFragment.CONTRIBUTORS_TAB_ID);
			analyticsManager.sendPage(AnalyticsPage.FAVORITE_PLAYERS);
		}
	}

	@Override
	public void onResume() {
		selectTab(selectedTab);
	}

	@Override
	public void onLoadMoreScrolled(int tab, int offset) {
		ListState listState = stateForTab.get(tab);

		if (listState == null) {
			listState = new ListState();
			stateForTab.put(tab, listState);
		}

		if (tab == FavoritesFragment.VIDEOS_TAB_ID) {
			videosDatasource.getVideosFavoriteMainUser(offset);
		} else {
			usersDatasource.getFollowedUsers(offset);
		}

		listState.startLoading();

		// A load for a hidden tab still records its loading state, which is drawn when that tab is
		// next selected.
		if (selectedTab == tab) {
			view.displayContent(selectedTab, listState);
		}
	}

	@Override
	public void onRemoveVideoButtonClicked(@NonNull Video video) {
		if (video == null) {
			return;
		}

		// The view drops the video right away, without waiting for the datasource to confirm the
		// change.
		videosDatasource.markVideoAs(video, VideoLikeStatus.DISLIKED);
		view.removeVideo(video);
	}

	@Override
	public void onRemoveUserButtonClicked(@NonNull ThirdUser user) {
		// Returns early on null despite the annotation; a FollowedUserViewHolder that has not yet
		// been bound to a ThirdUser passes null here.
		if (user == null) {
			return;
		}

		usersDatasource.unfollowUser(user.getId());
		analyticsManager.sendAction(AnalyticsAction.UNFOLLOW_USER);
		view.removeFollowedUser(user);
	}

	@Override
	public void onFavoriteVideoClicked(@NonNull Video video) {
		view.displayVideoPlayerScreen(video);
	}

	@Override
	public void onContributorClicked(@NonNull ThirdUser user) {
		view.launchProfileScreen(user.getId());
	}

	private void selectTab(int tab) {
		selectedTab = tab;
		ListState listState = stateForTab.get(selectedTab);

		// A request is made only on a tab's first selection, or the first after its state was
		// cleared; otherwise the stored items are shown as they are.
		if (listState == null) {
			listState = initStateForTab(selectedTab);
		}

		view.displayContent(selectedTab, listState);
	}

	private ListState initStateForTab(int tab) {
		final ListState state = new ListState();
		// The state is stored before the request is made, so a completion event for this tab finds
		// and updates this same object instead of creating a new one.
		stateForTab.put(tab, state);

		if (tab == FavoritesFragment.VIDEOS_TAB_ID) {
			videosDatasource.getVideosFavoriteMainUser(0);
		} else {
			usersDatasource.getFollowedUsers(0);
		}

		state.startLoading();

		return state;
	}

	@Subscribe
	public void onGetFavoritesVideoCompleted(GetUserFavoriteVideosCompletedEvent event) {
		handleDataLoadedEvent(FavoritesFragment.VIDEOS_TAB_ID, event);
	}

	@Subscribe
	public void onGetFollowedUsersCompleted(GetFollowedUsersCompletedEvent event) {
		handleDataLoadedEvent(FavoritesFragment.CONTRIBUTORS_TAB_ID, event);
	}

	@Subscribe
	public void onUserFollowed(FollowUserEvent event) {
		// Following someone makes the loaded list incomplete, so the list is emptied and the state
		// dropped; the next selectTab for that tab then refetches from offset zero.
		if (event.isFollowing()) {
			view.clearFollowedUsers();
			stateForTab.put(FavoritesFragment.CONTRIBUTORS_TAB_ID, null);
		} else {
			// An unfollow event carries only the user id, so a placeholder user with that id is
			// handed to the view for removal.
			final ThirdUser thirdUser = ThirdUser.createEmptyThirdUser(event.userId());
			view.removeFollowedUser(thirdUser);
		}
	}

	@SuppressWarnings("unchecked")
	private void handleDataLoadedEvent(int tab, BaseEvent event) {
		ListState listState = stateForTab.get(tab);

		if (listState == null) {
			listState = new ListState();
			stateForTab.put(tab, listState);
		}

		boolean isVideo = tab == FavoritesFragment.VIDEOS_TAB_ID;

		if (event.isSuccess()) {
			final List data;

			if (isVideo) {
				data = ((GetUserFavoriteVideosCompletedEvent) event).getVideoList();
			} else {
				data = ((GetFollowedUsersCompletedEvent) event).getFollowedUserList();
			}

			final boolean hasMoreItems;

			if (isVideo) {
				// A page at least as large as the page size means more may follow; any shorter
				// page, including an empty one, ends paging.
				hasMoreItems = data.size() >= ApiDatasource.VIDEOS_PAGE_SIZE;
			} else {
				hasMoreItems = data.size() >= ApiDatasource.USERS_PAGE_SIZE;
			}

			listState.finishedLoading(hasMoreItems);

			if (isVideo) {
				view.addFavoriteVideos(data, listState);
			} else {
				view.addFollowedUsers(data, listState);
			}
		} else {
			// On failure no items reach the view; the error is kept in the state and shown only
			// through displayContent below.
			listState.finishedWithError(event.getError());
		}

		if (selectedTab == tab) {
			view.displayContent(selectedTab, listState);
		}
	}
}
