/*
 * Converts one scope's weekly, monthly and all-time ranks into a UserLocalizedRanking. Any rank
 * that is null, zero or negative becomes -1, and a null input gives null.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.rankings.ApiMyRanking;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.user.UserLocalizedRanking;

public class ApiMyRankingMapper implements Mapper<ApiMyRanking, UserLocalizedRanking> {

    @Override
    public UserLocalizedRanking map(ApiMyRanking input) {
        if (input == null) {
            return null;
        } else {
            Integer weekly = input.getWeekly();
            Integer monthly = input.getMonthly();
            Integer allTime = input.getAllTime();

            // For example, weekly 12, monthly 0 and allTime null give (12, -1, -1). Only positive
            // ranks are kept.
            int safeWeekly = (weekly != null && weekly.intValue() > 0) ? weekly.intValue() : -1;
            int safeMonthly = (monthly != null && monthly.intValue() > 0) ? monthly.intValue() : -1;
            int safeAllTime = (allTime != null && allTime.intValue() > 0) ? allTime.intValue() : -1;

            return new UserLocalizedRanking(safeWeekly, safeMonthly, safeAllTime);
        }
    }
}
