/*
 * Shows the main user's ranks for one area at a time across three periods. The constructor binds
 * the views, adds one tab per UIRankingArea and labels the weekly, monthly and all-time views.
 * update, called on each bind, stores the rankings and picks which of the progress bar,
 * no-rankings container and rankings container is visible. updateRankings fills the three period
 * views for an area, both on rebind and when a tab is selected, and every click forwards the
 * selected area plus a period to the presenter.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.UserRankings;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;
import com.zalneria.football.android.ui.home.TabBarView;

public class ProfileUserRankingsViewHolder extends RecyclerView.ViewHolder implements TabBarView.OnTabSelectedListener {

    @BindView(R.id.profile_user_ranking_area_tabbarview) TabBarView areaTabBarView;
    @BindView(R.id.profile_user_ranking_week_periodrankingview) PeriodRankingView weeklyRankingView;
    @BindView(R.id.profile_user_ranking_month_periodrankingview) PeriodRankingView monthlyRankingView;
    @BindView(R.id.profile_user_ranking_alltime_periodrankingview) PeriodRankingView alltimeRankingView;

    @BindView(R.id.profile_user_ranking_progressbar) ProgressBar rankingProgressBar;

    @BindView(R.id.profile_rankings_norankings_container) View noRankingsContainer;
    @BindView(R.id.profile_user_ranking_container) View rankingsContainer;

    private final IProfilePresenter profilePresenter;
    /**
     * Rankings from the last bind, read by tab selections made between binds; null when the user
     * has none.
     */
    private UserRankings currentUserRankings;

    ProfileUserRankingsViewHolder(View itemView, IProfilePresenter profilePresenter) {
        super(itemView);
        this.profilePresenter = profilePresenter;
        // Binding must come first, because the loop and the labels below use the bound fields.
        ButterKnife.bind(this, itemView);

        // Initialize TabBar
        UIRankingArea[] areaArray = UIRankingArea.values();
        for (int i = 0; i < areaArray.length; i++) {
            UIRankingArea area = areaArray[i];
            areaTabBarView.addTabWithTitle(area.getId(), area.getTitleResId());
        }
        areaTabBarView.setOnTabSelectedListener(this);

        // Initialize rankings view
        weeklyRankingView.setPeriodString(itemView.getContext().getString(UIRankingPeriod.WEEKLY.getTitleResId()));
        monthlyRankingView.setPeriodString(itemView.getContext().getString(UIRankingPeriod.MONTHLY.getTitleResId()));
        alltimeRankingView.setPeriodString(itemView.getContext().getString(UIRankingPeriod.ALL_TIME.getTitleResId()));

        // No data received at the moment
        rankingProgressBar.setVisibility(View.GONE);
    }

    static View inflateView(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return inflater.inflate(R.layout.item_profile_user_rankings, parent, false);
    }

    void update(int adapterPosition, UserRankings userRankings, boolean isFetchingData) {
        currentUserRankings = userRankings;

        // Tabs accept no selection while details are being fetched.
        areaTabBarView.setEnabled(!isFetchingData);

        if (isFetchingData) { // Show only progressBar
            rankingProgressBar.setVisibility(View.VISIBLE);
            rankingsContainer.setVisibility(View.GONE);
            noRankingsContainer.setVisibility(View.GONE);
        } else  {
            // Display
            if (currentUserRankings == null) {
                noRankingsContainer.setVisibility(View.VISIBLE);
                rankingsContainer.setVisibility(View.GONE);
            } else {
                int selectedAreaId = areaTabBarView.getSelectedTabId();

                // A negative id means no tab is selected yet, as on the first bind with data, so
                // the global tab is selected; later binds keep the chosen area and refresh its
                // ranks.
                if (selectedAreaId < 0) {
                    areaTabBarView.selectTab(UIRankingArea.GLOBAL.getId());
                } else {
                    updateRankings(UIRankingArea.getUIRankingAreaFromId(selectedAreaId));
                }

                rankingsContainer.setVisibility(View.VISIBLE);
                noRankingsContainer.setVisibility(View.GONE);
            }
            rankingProgressBar.setVisibility(View.GONE);
        }
    }

    //----------------------------------
    // private methods to util rankings
    //----------------------------------

    @OnClick(R.id.profile_user_ranking_week_periodrankingview)
    void onRankingWeeklyClicked() {
        onRankingPeriodClicked(UIRankingPeriod.WEEKLY);
    }

    @OnClick(R.id.profile_user_ranking_month_periodrankingview)
    void onRankingMonthlyClicked() {
        onRankingPeriodClicked(UIRankingPeriod.MONTHLY);
    }

    @OnClick(R.id.profile_user_ranking_alltime_periodrankingview)
    void onRankingAllTimeClicked() {
        onRankingPeriodClicked(UIRankingPeriod.ALL_TIME);
    }

    @OnClick(R.id.profile_rankings_button)
    void onRankingGeneralButtonClicked() {
        // The general rankings button opens the weekly period for the selected area.
        onRankingPeriodClicked(UIRankingPeriod.WEEKLY);
    }

    private void onRankingPeriodClicked(UIRankingPeriod rankingPeriod) {
        UIRankingArea rankingArea = UIRankingArea.getUIRankingAreaFromId(areaTabBarView.getSelectedTabId());
        // Falls back to the global area when the selected tab id maps to no area, for example
        // before any tab is selected.
        rankingArea = (rankingArea == null) ? UIRankingArea.GLOBAL : rankingArea;
        profilePresenter.onRankingsButtonClicked(rankingArea, rankingPeriod);
    }

    //-----------------------------
    // TabBarView callback methods
    //-----------------------------

    @Override
    public void onTabSelected(int tabId) {
        updateRankings(UIRankingArea.getUIRankingAreaFromId(tabId));
    }

    private void updateRankings(UIRankingArea rankingArea) {
        // Tab selections made before any rankings are bound change nothing.
        if (currentUserRankings == null) {
            return;
        }

        // The same area is read for all three periods, and each rank goes to its matching view.
        int rank = currentUserRankings.getRanking(rankingArea.getRankingArea(), RankingPeriod.WEEKLY);
        weeklyRankingView.setPeriodRanking(rank);

        rank = currentUserRankings.getRanking(rankingArea.getRankingArea(), RankingPeriod.MONTHLY);
        monthlyRankingView.setPeriodRanking(rank);

        rank = currentUserRankings.getRanking(rankingArea.getRankingArea(), RankingPeriod.ALL_TIME);
        alltimeRankingView.setPeriodRanking(rank);
    }
}
