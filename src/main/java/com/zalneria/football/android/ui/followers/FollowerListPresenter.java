package com.zalneria.football.android.ui.followers;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.GetFollowerListUsersCompletedEvent;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.ListState;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

/**
 * Drives follower paging. It keeps one ListState, requests pages from the datasource and receives
 * the results as event bus events.
 */
public class FollowerListPresenter extends BasePresenter<IFollowerListView> implements IFollowerListPresenter {

    private final IAnalyticsManager analyticsManager;
    private final IUsersDatasource usersDatasource;
    /**
     * This is -1 when the intent carried no user id; it is forwarded as-is to the datasource.
     */
    private final int userId;

    private ListState listState;

    FollowerListPresenter(IUsersDatasource userDatasource, IAnalyticsManager analyticsManager, int userId) {
        this.usersDatasource = userDatasource;
        this.analyticsManager = analyticsManager;
        this.userId = userId;
    }

    /**
     * Override that method from BasePresenter to init some stuff
     *
     * @param mvPView the view to attach
     */
    @Override
    public void attachView(IFollowerListView mvPView) {
        // Registration lets onGetFollowerListUsersCompleted receive results. Every attachView must
        // be matched by detachView to unregister.
        super.attachView(mvPView);

        // Register this class to the eventbus
        usersDatasource.register(this);

        // Send page view event
        analyticsManager.sendPage(AnalyticsPage.FOLLOWER_LIST);
    }

    /**
     * Override that method from BasePresenter to clean some stuff
     */
    @Override
    public void detachView() {
        super.detachView();

        // Unregister from EventBus
        usersDatasource.unregister(this);
    }

    /**
     * Load data when the view is ready
     */
    @Override
    public void loadData() {
        // Create a new list state because it is the first time we will fetch
        listState = new ListState();

        // Fetch followers and update list state
        usersDatasource.getFollowerList(userId, 0);
        // The view reads listState on the next line, so loading must already be started when
        // displayContent runs.
        listState.startLoading();

        // Notify view to display loader
        view.displayContent(listState);
    }

    /**
     * Method called when the list needs more users and has to display a list loader
     *
     * @param offset offset used to fetch the new users.
     */
    @Override
    public void onLoadMoreUsers(int offset) {
        // Fetch followers and update list state
        usersDatasource.getFollowerList(userId, offset);
        // Depends on loadData having created listState first; it is null before that.
        listState.startLoading();

        // Notify view to display loader and that we did start loading
        view.displayContent(listState);
    }

    /**
     * Method called when clicking on a user in the list
     *
     * @param user The user we clicked on
     */
    @Override
    public void onFollowerClicked(User user) {
        // The user is the one last bound to the clicked row holder.
        view.launchProfileScreen(user.getId());
    }

    /**
     * Called when the followers have been fetched
     *
     * @param event the event which contain the requested third users
     */
    @SuppressWarnings("unused")
    @Subscribe
    public void onGetFollowerListUsersCompleted(GetFollowerListUsersCompletedEvent event) {
        // On failure addUsers is not called, and the displayContent call below shows the error
        // instead.
        if (event.isSuccess()) {
            List<ThirdUser> rawUsers = event.getUserList();
            // Whether a page is full is measured on rawUsers, not on the converted list.
            List<User> newUsersToDisplay = UserUtils.createUserListFromThirdUserList(usersDatasource, rawUsers);

            // Check that the api has sent us more users
            boolean hasMoreUsersToDisplay = rawUsers.size() >= ApiDatasource.USERS_PAGE_SIZE;

            // Update ui
            listState.finishedLoading(hasMoreUsersToDisplay);
            // Users are added before displayContent, so the view checks emptiness against the new
            // rows.
            view.addUsers(newUsersToDisplay, listState);
        } else {
            // Get and use error
            listState.finishedWithError(event.getError());
        }

        // Update view
        view.displayContent(listState);
    }
}
