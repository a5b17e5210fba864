/*
 * Builds the signed-in user's MainUser from an ApiUser. Besides the fields the third-user mappers
 * copy, it adds the email, the token and the authentication source. There are three overloads: one
 * without rankings, one taking raw ApiAllRankings converted through ApiRankingsMapper, and one
 * taking ready UserRankings. In each, progression is divided by 100 and defaults to 0 when null,
 * and the level goes through UserLevels.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.rankings.ApiAllRankings;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiUser;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;
import com.zalneria.football.android.domain.model.user.UserLevels;
import com.zalneria.football.android.domain.model.user.UserRankings;

/**
 * Does not implement Mapper, since each overload takes the authentication source as well as the
 * ApiUser.
 */
public class ApiMainUserMapper {

    /**
     * Uses the createMainUser variant without rankings. For example, a progression of 40 becomes
     * 0.4f.
     */
    public MainUser map(ApiUser input, UserAuthenticationSource userAuthenticationSource) {
        return MainUser.createMainUser(
                input.getId(),
                input.getFirstName(),
                input.getLastName(),
                input.getGender(),
                input.getEmail(),
                input.getToken(),
                input.getAvatarUrl(),
                input.getAvatarCloudinaryId(),
                input.getPseudo(),
                input.getCity(),
                input.getCountry(),
                input.getScore(),
                input.getStorePoints(),
                UserLevels.getLevelFromWsValue(input.getLevel()),
                (input.getProgression() == null) ? 0.0f : (input.getProgression().floatValue() / 100),
                input.getVideosCount(),
                input.getLikesCount(),
                input.getFollowersCount(),
                input.getOfficial(),
                userAuthenticationSource
        );
    }

    /**
     * A null rankings argument falls back to the two-argument overload instead of passing null
     * rankings on.
     */
    public MainUser map(ApiUser input, UserAuthenticationSource userAuthenticationSource, ApiAllRankings rankings) {
        if (rankings == null) {
            return map(input, userAuthenticationSource);
        } else {
            // A new ApiRankingsMapper is created on each call. It has no fields, so creating it
            // per call gives the same result as sharing one.
            ApiRankingsMapper apiRankingsMapper = new ApiRankingsMapper();
            UserRankings userRankings = apiRankingsMapper.map(rankings);
            return map(input, userAuthenticationSource, userRankings);
        }
    }

    /**
     * Same argument order as the two-argument overload, with rankings inserted just before the
     * authentication source. Keep the two lists in step when adding fields.
     */
    public MainUser map(ApiUser input, UserAuthenticationSource userAuthenticationSource, UserRankings rankings) {
        return MainUser.createMainUser(
                input.getId(),
                input.getFirstName(),
                input.getLastName(),
                input.getGender(),
                input.getEmail(),
                input.getToken(),
                input.getAvatarUrl(),
                input.getAvatarCloudinaryId(),
                input.getPseudo(),
                input.getCity(),
                input.getCountry(),
                input.getScore(),
                input.getStorePoints(),
                UserLevels.getLevelFromWsValue(input.getLevel()),
                (input.getProgression() == null) ? 0.0f : (input.getProgression().floatValue() / 100),
                input.getVideosCount(),
                input.getLikesCount(),
                input.getFollowersCount(),
                input.getOfficial(),
                rankings,
                userAuthenticationSource
        );
    }
}
