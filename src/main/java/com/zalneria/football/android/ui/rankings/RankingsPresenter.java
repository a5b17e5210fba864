/*
 * Drives the rankings screen for one fixed area, keeping a ListState per ranking period and
 * requesting pages of ranked users from the user datasource. A period's first request starts when
 * it is first selected, and later scrolls request further pages from an offset. Each result
 * arrives as a GetRankingsListCompletedEvent in the @Subscribe handler, which updates that
 * period's state, hands the users to the view, and redisplays only if the period is still the
 * selected tab. Registration with the datasource lasts from attachView to detachView.
 */
package com.zalneria.football.android.ui.rankings;

import android.util.SparseArray;

import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsPage;
import com.zalneria.football.android.data.datasources.analytics.IAnalyticsManager;
import com.zalneria.football.android.data.datasources.api.ApiDatasource;
import com.zalneria.football.android.data.datasources.events.GetRankingsListCompletedEvent;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class RankingsPresenter extends BasePresenter<IRankingsView> implements IRankingsPresenter {

    /***********************************************************************************************
     * DATA
     **********************************************************************************************/

    private final UIRankingArea area;
    private final IUsersDatasource datasource;
    private final IAnalyticsManager analyticsManager;
    /**
     * States are keyed by UIRankingPeriod id and created lazily by whichever path first needs one.
     */
    private SparseArray<ListState> stateForPeriod;
    /**
     * Id of the period last selected, -1 before any selection; completion events redisplay only
     * this period.
     */
    private int selectedTab = -1;

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/

    public RankingsPresenter(UIRankingArea area, IUsersDatasource datasource, IAnalyticsManager analyticsManager) {
        super();
        this.area = area;
        this.datasource = datasource;
        this.analyticsManager = analyticsManager;
        this.stateForPeriod = new SparseArray<>(UIRankingPeriod.values().length);
    }

    @Override
    public void attachView(IRankingsView view) {
        super.attachView(view);
        // Sets the title right away, so the view's title widget must be bound before attachView is
        // called.
        this.view.setTitleForArea(area);
        this.datasource.register(this);
    }

    @Override
    public void detachView() {
        super.detachView();
        this.datasource.unregister(this);
    }

    /***********************************************************************************************
     * IRANKINGSPRESENTER METHODS
     **********************************************************************************************/

    @Override
    public void onRankingPeriodSelected(UIRankingPeriod uiPeriod) {
        selectedTab = uiPeriod.getId();
        // Only the first selection of a period triggers a request; returning to a tab reuses its
        // stored state and loaded list.
        ListState state = stateForPeriod.get(uiPeriod.getId());
        if (state == null) {
            state = initStateForPeriod(uiPeriod);
        }

        view.displayContent(uiPeriod, state);
        analyticsManager.sendPage(AnalyticsPage.getRankingPage(area.getRankingArea(), uiPeriod.getRankingPeriod()));
    }

    @Override
    public void onLoadMoreUsers(UIRankingPeriod uiPeriod, int userCount) {
        ListState state = stateForPeriod.get(uiPeriod.getId());
        if (state == null) {
            state = new ListState();
            stateForPeriod.put(uiPeriod.getId(), state);
        }

        // userCount is the offset of the next page; the state is then marked as loading and
        // redisplayed so the loader row appears.
        datasource.getRankingsList(area.getRankingArea(), uiPeriod.getRankingPeriod(), userCount);
        state.startLoading();
        view.displayContent(uiPeriod, state);
    }

    @Override
    public void onRankedUserClicked(User user) {
        // Tapping another user opens their profile; any other user type, such as the MainUser row
        // that the view holder shows in bold, closes the rankings screen.
        if (user instanceof ThirdUser) {
            view.launchProfileScreen(user.getId());
        } else {
            view.finishActivity();
        }
    }

    /***********************************************************************************************
     * LIST LOADING
     **********************************************************************************************/

    private ListState initStateForPeriod(UIRankingPeriod uiPeriod) {
        ListState state = new ListState();
        stateForPeriod.put(uiPeriod.getId(), state);

        // The first page of a period always starts at offset 0.
        datasource.getRankingsList(area.getRankingArea(), uiPeriod.getRankingPeriod(), 0);
        state.startLoading();

        return state;
    }

    @Subscribe
    public void onGetRankingsListCompleted(GetRankingsListCompletedEvent event) {
        // Events whose period has no UI counterpart map to null and are ignored.
        UIRankingPeriod uiPeriod = UIRankingPeriod.getUIRankingPeriodFromRankingPeriod(event.getRankingPeriod());

        if (uiPeriod != null) {
            ListState state = stateForPeriod.get(uiPeriod.getId());
            if (state == null) {
                state = new ListState();
                stateForPeriod.put(uiPeriod.getId(), state);
            }

            if (event.isSuccess()) {
                List<ThirdUser> rankedUserList = event.getRankedUserList();
                List<User> userList = UserUtils.createUserListFromThirdUserList(this.datasource, rankedUserList);

                // A full page means more users may exist, so infinite scrolling stays enabled; a
                // shorter page ends it.
                state.finishedLoading(rankedUserList.size() >= ApiDatasource.USERS_PAGE_SIZE);

                // Users are added even when this period is not the selected tab, so a background
                // tab's list fills as soon as its result arrives.
                view.addUsers(uiPeriod, userList, state);
            } else {
                state.finishedWithError(event.getError());
            }

            if (selectedTab == uiPeriod.getId()) {
                view.displayContent(uiPeriod, state);
            }
        }
    }
}
