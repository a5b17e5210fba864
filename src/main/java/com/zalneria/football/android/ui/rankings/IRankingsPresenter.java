/*
 * Presenter contract for the rankings screen, receiving period tab selections, requests for more
 * users after a given loaded count, and clicks on ranked users.
 */
package com.zalneria.football.android.ui.rankings;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.Presenter;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

public interface IRankingsPresenter extends Presenter<IRankingsView> {
    void onRankingPeriodSelected(UIRankingPeriod uiPeriod);
    void onLoadMoreUsers(UIRankingPeriod uiRankingPeriod, int nbUsersLoaded);
    void onRankedUserClicked(User user);
}
