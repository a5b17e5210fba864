/*
 * Shows the user's favorite videos and followed users in one list under a two-tab bar, driven by a
 * presenter created with the fragment. The fragment passes tab choices and scroll-to-end events to
 * the presenter. The presenter calls back through the view methods to show a loader, items, an
 * empty state or an error. Each tab has its own adapter, and the recycler view switches between a
 * three-column grid for videos and a vertical list for users only when the shown adapter changes.
 */
package com.zalneria.football.android.ui.home.favorites;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.ListAdapter;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.android.ui.profile.ProfileActivity;
import com.zalneria.football.android.ui.video.VideoDialogFragment;

import java.util.List;

public class FavoritesFragment extends Fragment implements IFavoritesView, TabBarView.OnTabSelectedListener, InfiniteScrollRecyclerView.InfiniteScrollListener {

    public static final String TAG = "FavoritesFragment";

    /**
     * Tab ids also pick the adapter: any id other than VIDEOS_TAB_ID maps to the followed-users
     * adapter.
     */
    static final int VIDEOS_TAB_ID = 0;
    static final int CONTRIBUTORS_TAB_ID = 1;

    @BindView(R.id.favorites_tabbarview)
    TabBarView tabBarView;
    @BindView(R.id.favorites_content_recyclerview)
    InfiniteScrollRecyclerView contentRecyclerView;
    @BindView(R.id.favorites_nocontent_textview)
    TextView noContentTextView;
    @BindView(R.id.favorites_content_error_textview)
    TextView errorTextView;

    /**
     * Created in onCreate, so it lasts across view recreation while the adapters are rebuilt with
     * each new view.
     */
    private IFavoritesPresenter presenter;
    private FollowedUsersAdapter followedUsersAdapter;
    private FavoriteVideosAdapter favoriteVideosAdapter;

    public static FavoritesFragment newInstance() {
        return new FavoritesFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Context context = getContext();
        presenter = new FavoritesPresenter(DatasourceFactory.videosDatasource(context), DatasourceFactory.userDatasource(context),
                AnalyticsFactory.analyticsManager(context));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabBarView.addTabWithTitle(VIDEOS_TAB_ID, R.string.favoritesScreen_video_tab_title);
        tabBarView.addTabWithTitle(CONTRIBUTORS_TAB_ID, R.string.favoritesScreen_contributors_tab_title);
        tabBarView.setOnTabSelectedListener(this);

        favoriteVideosAdapter = new FavoriteVideosAdapter(presenter);
        followedUsersAdapter = new FollowedUsersAdapter(presenter,
                DatasourceFactory.cloudinaryDatasource(getContext()));

        // Attached after both adapters exist and before the first tab is selected, since selecting
        // a tab calls the presenter through onTabSelected and its callbacks use these adapters.
        presenter.attachView(this);

        // On a fresh start, selecting the video tab notifies this fragment and so reaches
        // onVideoTabSelected. After recreation, TabBarView restores the saved tab without
        // notifying anyone.
        if (savedInstanceState == null) {
            tabBarView.selectTab(VIDEOS_TAB_ID);
        }

        contentRecyclerView.setInfiniteScrollListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        presenter.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Pairs with attachView in onViewCreated; the presenter itself outlives the view.
        presenter.detachView();
    }

    //Tab bar view listeners
    // region TabBarView.OnTabSelectedListener
    @Override
    public void onTabSelected(int tabId) {
        // Ids other than the two known tabs are ignored.
        switch (tabId) {
            case VIDEOS_TAB_ID:
                onVideoTabSelected();
                break;
            case CONTRIBUTORS_TAB_ID:
                onContributorTabSelected();
                break;
        }
    }

    private void onVideoTabSelected() {
        presenter.onVideoTabSelected();
    }

    private void onContributorTabSelected() {
        presenter.onContributorTabSelected();
    }
    // endregion

    //Presenter view interface
    // region IFavoritesView

    @Override
    public void displayContent(int tabId, ListState state) {
        // An error replaces the list with the error text; otherwise the tab's adapter decides
        // between the list and the empty view.
        if (state.isInError()) {
            displayError(state.getError());
        } else {
            displayContentList(tabId, state);
        }
    }

    @Override
    public void addFavoriteVideos(List<Video> favoriteVideos, ListState state) {
        // Any trailing loader is removed before the new items are appended.
        favoriteVideosAdapter.hideLoader();
        favoriteVideosAdapter.addAll(favoriteVideos);
    }

    @Override
    public void removeVideo(Video video) {
        favoriteVideosAdapter.remove(video);
        // The empty view is shown only when the list that became empty belongs to the visible tab.
        if (favoriteVideosAdapter.isEmpty() && tabBarView.getSelectedTabId() == VIDEOS_TAB_ID) {
            displayEmptyContentView();
        }
    }

    @Override
    public void addFollowedUsers(List<ThirdUser> followedUsers, ListState state) {
        // Any trailing loader is removed before the new users are appended.
        followedUsersAdapter.hideLoader();
        followedUsersAdapter.addAll(followedUsers);
    }

    @Override
    public void removeFollowedUser(ThirdUser followedUser) {
        followedUsersAdapter.removeFollowedUser(followedUser);
        if (followedUsersAdapter.isEmpty() && tabBarView.getSelectedTabId() == CONTRIBUTORS_TAB_ID) {
            displayEmptyContentView();
        }
    }

    @Override
    public void clearFollowedUsers() {
        followedUsersAdapter.clear();
    }

    @Override
    public void launchProfileScreen(int userId) {
        Intent intent = ProfileActivity.getStartingIntentForUser(getContext(), userId);
        getActivity().startActivity(intent);
    }

    @Override
    public void displayVideoPlayerScreen(Video video) {
        VideoDialogFragment dialogFragment = VideoDialogFragment.newInstance(video, false);
        dialogFragment.show(getFragmentManager(), "VideoDialogFragment");
    }
    // endregion

    // region InfiniteScrollRecyclerView.InfiniteScrollListener
    @Override
    public void onLoadMore() {
        // Passes the selected tab and the number of items its adapter already holds.
        int selectedTabId = tabBarView.getSelectedTabId();
        ListAdapter adapter = getAdapterFromTab(selectedTabId);
        presenter.onLoadMoreScrolled(selectedTabId, adapter.size());
    }
    //endregion

    private void displayContentList(int tabId, ListState state) {
        // While loading, a loader cell is added and the list is shown. Once loaded, an empty
        // adapter shows the empty view instead. In both list cases infinite scroll follows
        // hasMoreUsersAvailable, on the video tab too.
        ListAdapter adapter = getAdapterFromTab(tabId);

        if (state.isLoading()) {
            adapter.displayLoader();

            displayContentRecyclerView();
            contentRecyclerView.setLoadingStarted();
            setContentAdapter(tabId, adapter, state.hasMoreUsersAvailable());
        } else {
            adapter.hideLoader();

            if (adapter.isEmpty()) {
                displayEmptyContentView();
            } else {
                displayContentRecyclerView();
                contentRecyclerView.setLoaded();
                setContentAdapter(tabId, adapter, state.hasMoreUsersAvailable());
            }
        }
    }

    private ListAdapter getAdapterFromTab(int tabId) {
        return tabId == VIDEOS_TAB_ID ? favoriteVideosAdapter : followedUsersAdapter;
    }

    private void displayEmptyContentView() {
        contentRecyclerView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        noContentTextView.setVisibility(View.VISIBLE);
    }

    private void displayContentRecyclerView() {
        noContentTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.GONE);
        contentRecyclerView.setVisibility(View.VISIBLE);
    }

    private void displayError(com.zalneria.football.android.domain.model.Error error) {
        contentRecyclerView.setVisibility(View.GONE);
        noContentTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);
        errorTextView.setText(ErrorUtils.getErrorMessage(getContext(), error));
    }

    private void setContentAdapter(int selectedTab, ListAdapter adapter, boolean hasMoreContent) {
        contentRecyclerView.setInfiniteScrollEnabled(hasMoreContent);

        // When this adapter is already shown, only the infinite-scroll flag is updated and the
        // current layout manager stays.
        if (adapter.equals(contentRecyclerView.getAdapter())) {
            return;
        }

        if (selectedTab == VIDEOS_TAB_ID) {
            displayVideoGrid();
        } else {
            displayUserList();
        }
    }

    private void displayVideoGrid() {
        // Three columns; the lookup gives loaders the full width of 3 and every other cell its own
        // span.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        contentRecyclerView.setLayoutManager(gridLayoutManager);

        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return favoriteVideosAdapter.getSpanSize(position, 3);
            }
        });

        contentRecyclerView.setAdapter(favoriteVideosAdapter);
    }

    private void displayUserList() {
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        contentRecyclerView.setAdapter(followedUsersAdapter);
    }
}
