/*
 * View contract that the rankings presenter drives: it sets the area title, shows a period's list
 * state, appends fetched users to that period's list, and either opens a user's profile or closes
 * the screen.
 */
package com.zalneria.football.android.ui.rankings;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.MvPView;
import com.zalneria.football.android.ui.core.rankings.UIRankingArea;
import com.zalneria.football.android.ui.core.rankings.UIRankingPeriod;

import java.util.List;

public interface IRankingsView extends MvPView {
    void setTitleForArea(UIRankingArea uiArea);
    void displayContent(UIRankingPeriod uiPeriod, ListState listState);
    void addUsers(UIRankingPeriod uiPeriod, List<User> arrayList, ListState listState);
    void launchProfileScreen(int userId);
    void finishActivity();
}
