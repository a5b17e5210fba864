package com.zalneria.football.android.domain.model.user;

import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

/**
 * The user's positions per scope (friends, local, country, global); any scope may be null.
 */
public class UserRankings {

    public static final int NO_RANKING = -1;

    private final UserLocalizedRanking friends;
    private final UserLocalizedRanking local;
    private final UserLocalizedRanking country;
    private final UserLocalizedRanking global;

    public UserRankings(UserLocalizedRanking friends, UserLocalizedRanking local, UserLocalizedRanking country, UserLocalizedRanking global) {
        this.friends = friends;
        this.local = local;
        this.country = country;
        this.global = global;
    }

    /**
     * The position for this area and period, or -1 when the scope or period is unknown.
     */
    public int getRanking(RankingArea area, RankingPeriod period) {
        UserLocalizedRanking ranking = null;
        if (area != null) {
            switch (area) {
                case GLOBAL:
                    ranking = global;
                    break;
                case COUNTRY:
                    ranking = country;
                    break;
                case FRIENDS:
                    ranking = friends;
                    break;
            }
        }
        if (ranking == null || period == null) {
            return NO_RANKING;
        }
        switch (period) {
            case WEEKLY:
                return ranking.getWeekly();
            case MONTHLY:
                return ranking.getMonthly();
            case ALL_TIME:
                return ranking.getAllTime();
            default:
                return NO_RANKING;
        }
    }
}
