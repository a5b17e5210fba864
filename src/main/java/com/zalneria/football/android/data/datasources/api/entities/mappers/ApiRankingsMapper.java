/*
 * Maps the four ranking scopes (friends, local, country and global) through ApiMyRankingMapper and
 * bundles them into a UserRankings. A null input gives null.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.rankings.ApiAllRankings;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.user.UserLocalizedRanking;
import com.zalneria.football.android.domain.model.user.UserRankings;

public class ApiRankingsMapper implements Mapper<ApiAllRankings, UserRankings> {

    @Override
    public UserRankings map(ApiAllRankings input) {
        if (input == null) {
            return null;
        } else {
            ApiMyRankingMapper apiMyRankingMapper = new ApiMyRankingMapper();

            // A missing scope maps to null, so UserRankings can hold null entries alongside filled
            // ones.
            UserLocalizedRanking friendsRanking = apiMyRankingMapper.map(input.getFriends());
            UserLocalizedRanking localRanking = apiMyRankingMapper.map(input.getLocal());
            UserLocalizedRanking countryRanking = apiMyRankingMapper.map(input.getCountry());
            UserLocalizedRanking globalRanking = apiMyRankingMapper.map(input.getGlobal());

            return new UserRankings(friendsRanking, localRanking, countryRanking, globalRanking);
        }
    }
}
