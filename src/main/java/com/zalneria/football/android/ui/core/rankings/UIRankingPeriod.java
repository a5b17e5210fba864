/*
 * Pairs each domain ranking period with a fixed integer id and a title string resource. A period
 * can be looked up by tab id through a table built when the class loads, or matched from a domain
 * RankingPeriod with a linear scan.
 */
package com.zalneria.football.android.ui.core.rankings;

import android.support.annotation.StringRes;
import android.util.SparseArray;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

public enum UIRankingPeriod {

    WEEKLY(0, RankingPeriod.WEEKLY, R.string.common_ranking_period_weekly),
    MONTHLY(1, RankingPeriod.MONTHLY, R.string.common_ranking_period_monthly),
    ALL_TIME(2, RankingPeriod.ALL_TIME, R.string.common_ranking_period_alltime);

    /**
     * The static block below fills this from values(). The ids must stay unique, or a later
     * constant would replace an earlier one under the same key.
     */
    private static final SparseArray<UIRankingPeriod> tabBarButtonsMap = new SparseArray<>();
    static {
        for (UIRankingPeriod value : UIRankingPeriod.values()) {
            tabBarButtonsMap.put(value.getId(), value);
        }
    }


    @StringRes
    private final int titleResId;

    private final int id;

    private final RankingPeriod rankingPeriod;


    UIRankingPeriod(int id, RankingPeriod rankingPeriod, int titleResId) {
        this.id = id;
        this.rankingPeriod = rankingPeriod;
        this.titleResId = titleResId;
    }

    public int getId() {
        return id;
    }

    public RankingPeriod getRankingPeriod() {
        return rankingPeriod;
    }


    public int getTitleResId() {
        return titleResId;
    }



    /**
     * An id that no constant uses, such as 5, gives null.
     */
    public static UIRankingPeriod getUIRankingPeriodFromId(int id) {
        return tabBarButtonsMap.get(id);
    }

    /**
     * Compares by identity against each constant in declaration order and returns the first match.
     * A null argument, or a RankingPeriod with no UI counterpart, falls through to null.
     */
    public static UIRankingPeriod getUIRankingPeriodFromRankingPeriod(RankingPeriod rankingPeriod) {
        for (UIRankingPeriod period : UIRankingPeriod.values()) {
            if (period.getRankingPeriod() == rankingPeriod) {
                return period;
            }
        }

        return null;
    }
}
