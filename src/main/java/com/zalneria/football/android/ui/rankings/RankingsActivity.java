/*
 * Hosts the rankings screen for one area, with one tab per ranking period and an infinitely
 * scrolling list of ranked users. onCreate reads the area and optional period from the intent
 * extras, builds a RankingsPresenter and attaches itself as its view, then sets up the tabs and
 * the list. Tab selections and scroll-to-end events go to the presenter, which calls back through
 * the IRankingsView methods. Each period keeps its own RankingsAdapter, and the visible one is
 * swapped into the RecyclerView, so each tab keeps its loaded users when the user switches tabs.
 */
package com.zalneria.football.android.ui.rankings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalneria.football.android.R;
import com.zalneria.football.android.data.datasources.analytics.AnalyticsFactory;
import com.zalneria.football.android.data.datasources.factory.DatasourceFactory;
import com.zalneria.football.android.domain.model.Error;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.helpers.ErrorUtils;
import com.zalneria.football.android.ui.core.BaseActivity;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;
import com.zalneria.football.android.ui.core.views.InfiniteScrollRecyclerView;
import com.zalneria.football.android.ui.home.TabBarView;
import com.zalneria.football.android.ui.profile.ProfileActivity;

import java.util.List;

public class RankingsActivity extends BaseActivity implements IRankingsView, TabBarView.OnTabSelectedListener, InfiniteScrollRecyclerView.InfiniteScrollListener {

    /***********************************************************************************************
     * EXTRAS
     **********************************************************************************************/


    private static final String RANKING_AREA_BUNDLE_KEY = "com.zalneria.football.android.ui.rankings.rankingArea";
    /**
     * Area and period travel as enum constant names under these keys; the period extra is only
     * written when a period is given.
     */
    private static final String RANKING_PERIOD_BUNDLE_KEY = "com.zalneria.football.android.ui.rankings.rankingPeriod";

    /***********************************************************************************************
     * VIEWS
     **********************************************************************************************/

    @BindView(R.id.toolbar_title_textview)
    TextView screenTitleTextView;
    @BindView(R.id.rankings_period_tabbarview)
    TabBarView periodTabbarView;
    @BindView(R.id.rankings_content_recyclerview)
    InfiniteScrollRecyclerView contentRecyclerView;
    @BindView(R.id.rankings_nocontent_textview)
    View noContentTextView;
    @BindView(R.id.rankings_error_textview)
    TextView errorTextView;

    /***********************************************************************************************
     * DATA
     **********************************************************************************************/

    IRankingsPresenter presenter;
    /**
     * One adapter per ranking period, keyed by UIRankingPeriod id and created on first use by
     * getAdapterForPeriod; the initial capacity is just the number of periods.
     */
    private SparseArray<RankingsAdapter> adapterForPeriod = new SparseArray<>(UIRankingPeriod.values().length);

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/

    public static Intent getStartingIntent(Context context, UIRankingArea uiArea) {
        return getStartingIntent(context, uiArea, null);
    }

    public static Intent getStartingIntent(Context context, UIRankingArea uiArea, UIRankingPeriod uiPeriod) {
        Intent intent = new Intent(context, RankingsActivity.class);
        // Read back with valueOf in getAreaFromIntent; the name must match a UIRankingArea
        // constant, otherwise GLOBAL is used.
        intent.putExtra(RANKING_AREA_BUNDLE_KEY, uiArea.name());
        if (uiPeriod != null) {
            intent.putExtra(RANKING_PERIOD_BUNDLE_KEY, uiPeriod.name());
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rankings);

        Toolbar toolbar = (Toolbar) findViewById(com.zalneria.football.R.id.app_toolbar);
        setSupportActionBar(toolbar);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // The built-in title is turned off; the title text goes into screenTitleTextView
            // instead, through setTitleForArea.
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Binding must follow setContentView so the views exist, and must precede attachView
        // because the presenter immediately calls setTitleForArea, which writes to
        // screenTitleTextView.
        ButterKnife.bind(this);

        Context context = getApplicationContext();
        // The presenter is built from datasources obtained with the application context and is
        // owned by this activity; it is detached and dropped in onDestroy.
        presenter = new RankingsPresenter(getAreaFromIntent(),
                DatasourceFactory.userDatasource(context),
                AnalyticsFactory.analyticsManager(context));
        presenter.attachView(this);

        // Runs after attachView, so any tab selection forwarded through onTabSelected finds a
        // presenter with a view attached.
        setupPeriodTabbarView();

        // The starting tab is only chosen on a fresh launch; when the activity is recreated from
        // saved state, this selection is skipped.
        if (savedInstanceState == null) {
            periodTabbarView.selectTab(getPeriodFromIntent().getId());
        }
        setupRecyclerView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.detachView();
        presenter = null;
    }

    private UIRankingArea getAreaFromIntent() {
        UIRankingArea area;
        try {
            // An unknown name makes valueOf throw IllegalArgumentException, which falls back to
            // GLOBAL.
            area = UIRankingArea.valueOf(getIntent().getStringExtra(RANKING_AREA_BUNDLE_KEY));
            if (area == null) {
                area = UIRankingArea.GLOBAL;
            }
        } catch (IllegalArgumentException e) {
            area = UIRankingArea.GLOBAL;
        }
        return area;
    }

    private UIRankingPeriod getPeriodFromIntent() {
        UIRankingPeriod period;
        try {
            // valueOf(null) throws NullPointerException, which is how a missing period extra
            // reaches the weekly fallback.
            period = UIRankingPeriod.valueOf(getIntent().getStringExtra(RANKING_PERIOD_BUNDLE_KEY));
            if (period == null) {
                period = UIRankingPeriod.WEEKLY;
            }
        } catch (IllegalArgumentException | NullPointerException e) {
            // Period extra is optional: fall back to weekly when missing or unknown
            period = UIRankingPeriod.WEEKLY;
        }
        return period;
    }

    private void setupPeriodTabbarView() {
        for (UIRankingPeriod period : UIRankingPeriod.values()) {
            // Tab ids are the period ids, so onTabSelected and onLoadMore can map the selected tab
            // back with getUIRankingPeriodFromId.
            periodTabbarView.addTabWithTitle(period.getId(), period.getTitleResId());
        }
        periodTabbarView.setOnTabSelectedListener(this);
    }

    private void setupRecyclerView() {
        contentRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        contentRecyclerView.setInfiniteScrollListener(this);
    }

    /***********************************************************************************************
     * REQUIRED IRANKINGSVIEW METHODS
     **********************************************************************************************/

    @Override
    public void setTitleForArea(UIRankingArea uiArea) {
        screenTitleTextView.setText(getString(R.string.rankingsScreen_title_text, getString(uiArea.getTitleResId())));
    }

    @Override
    public void displayContent(UIRankingPeriod uiPeriod, ListState listState) {
        // An error state hides the list entirely and shows the error message in place of any users
        // already loaded.
        if (listState.isInError()) {
            displayError(listState.getError());
        } else {
            displayRankingList(uiPeriod, listState);
        }
    }

    @Override
    public void addUsers(UIRankingPeriod uiPeriod, List<User> userArray, ListState listState) {
        // The users go to the adapter for the given period, which need not be the visible one;
        // users fetched for a background tab wait there until that tab is selected.
        RankingsAdapter adapter = getAdapterForPeriod(uiPeriod);
        // The trailing loader row is removed first, so the new users are appended after the last
        // real user and not after the placeholder.
        adapter.hideLoader();
        adapter.addAll(userArray);
    }

    @Override
    public void launchProfileScreen(int userId) {
        startActivity(ProfileActivity.getStartingIntentForUser(this, userId));
    }

    @Override
    public void finishActivity() {
        finish();
    }

    /***********************************************************************************************
     * LIST DISPLAY
     **********************************************************************************************/

    private void displayRankingList(UIRankingPeriod uiPeriod, ListState listState) {
        RankingsAdapter rankingsAdapter = getAdapterForPeriod(uiPeriod);
        // Loading: a loader row is appended and the list is shown even if it holds nothing else
        // yet; the first weekly load, for example, turns an empty adapter into a one-item list
        // holding just the loader.
        if (listState.isLoading()) {
            rankingsAdapter.displayLoader();
            displayContentRecyclerView();
            contentRecyclerView.setLoadingStarted();
            setContentAdapter(rankingsAdapter, listState.hasMoreUsersAvailable());
        } else {
            // Finished: the loader row is removed, and a period with no users shows the empty
            // view; a first page that returns no users leaves the adapter empty and takes this
            // branch.
            rankingsAdapter.hideLoader();
            if (rankingsAdapter.isEmpty()) {
                displayEmptyContentView();
            } else {
                displayContentRecyclerView();
                contentRecyclerView.setLoaded();
                setContentAdapter(rankingsAdapter, listState.hasMoreUsersAvailable());
            }
        }
    }

    // NO CONTENT/ERROR VIEWS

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

    private void displayError(Error error) {
        contentRecyclerView.setVisibility(View.GONE);
        noContentTextView.setVisibility(View.GONE);
        errorTextView.setVisibility(View.VISIBLE);

        errorTextView.setText(ErrorUtils.getErrorMessage(getApplicationContext(), error));
    }

    private void setContentAdapter(RankingsAdapter rankingsAdapter, boolean hasMoreUsersAvailable) {
        // Swapping only when the adapter differs keeps the current list and scroll position when
        // the same period is redisplayed; swapAdapter with true recycles the old adapter's views.
        if (!rankingsAdapter.equals(contentRecyclerView.getAdapter())) {
            contentRecyclerView.swapAdapter(rankingsAdapter, true);
        }
        // Infinite scrolling stays on only while the state reports that more users may be
        // available, which the presenter sets when the last page was full.
        contentRecyclerView.setInfiniteScrollEnabled(hasMoreUsersAvailable);
    }

    private RankingsAdapter getAdapterForPeriod(UIRankingPeriod uiPeriod) {
        // Lazily creates and caches the adapter; every adapter shares the presenter, so row clicks
        // reach onRankedUserClicked.
        RankingsAdapter rankingsAdapter = adapterForPeriod.get(uiPeriod.getId());
        if (rankingsAdapter == null) {
            rankingsAdapter = new RankingsAdapter(presenter, DatasourceFactory.cloudinaryDatasource(getApplicationContext()));
            adapterForPeriod.put(uiPeriod.getId(), rankingsAdapter);
        }
        return rankingsAdapter;
    }

    /***********************************************************************************************
     * LISTENERS
     **********************************************************************************************/

    @Override
    public void onTabSelected(int tabId) {
        presenter.onRankingPeriodSelected(UIRankingPeriod.getUIRankingPeriodFromId(tabId));
    }

    @Override
    public void onLoadMore() {
        // The period comes from the currently selected tab, because the scroll callback carries no
        // period of its own.
        UIRankingPeriod period = UIRankingPeriod.getUIRankingPeriodFromId(periodTabbarView.getSelectedTabId());

        RankingsAdapter rankingAdapter = getAdapterForPeriod(period);
        // The number of items already in the adapter is sent as the offset for the next page.
        presenter.onLoadMoreUsers(period, rankingAdapter.size());
    }
}
