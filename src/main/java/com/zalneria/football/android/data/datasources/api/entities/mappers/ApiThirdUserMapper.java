/*
 * Builds a ThirdUser from an ApiUser and takes the followed flag from the server, whereas
 * ApiFollowedUserMapper sets it to true. ApiVideoMapper uses it to map video authors.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.users.ApiUser;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.UserLevels;

public class ApiThirdUserMapper implements Mapper<ApiUser, ThirdUser> {
    @Override
    public ThirdUser map(ApiUser input) {
        // Progression is divided by 100, so 50 becomes 0.5f, and a null progression becomes 0. The
        // argument order must match createThirdUser's parameter list.
        return ThirdUser.createThirdUser(
                input.getId(),
                input.getFirstName(),
                input.getLastName(),
                input.getGender(),
                input.getPseudo(),
                input.getAvatarUrl(),
                input.getAvatarCloudinaryId(),
                input.getCity(),
                input.getCountry(),
                input.getScore(),
                input.getStorePoints(),
                UserLevels.getLevelFromWsValue(input.getLevel()),
                (input.getProgression() == null) ? 0.0f : (input.getProgression().floatValue() / 100),
                input.getVideosCount(),
                input.getLikesCount(),
                input.getFollowersCount(),
                input.getFollowed(),
                input.getOfficial()
        );
    }
}
