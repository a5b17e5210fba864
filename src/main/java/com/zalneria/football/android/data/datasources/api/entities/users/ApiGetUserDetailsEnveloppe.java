/*
 * Wraps the user-details response. The object under "user" becomes an ApiUser and the one under
 * "rankings" an ApiAllRankings, so callers read a profile and its rankings from one parse. Either
 * field is null when its key is absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.data.datasources.api.entities.rankings.ApiAllRankings;

public class ApiGetUserDetailsEnveloppe{

    @SerializedName("user")
    @Expose
    private ApiUser user;
    @SerializedName("rankings")
    @Expose
    private ApiAllRankings rankings;

    public ApiUser getUser() {
        return user;
    }

    public void setUser(ApiUser user) {
        this.user = user;
    }

    public ApiAllRankings getRankings() {
        return rankings;
    }

    public void setRankings(ApiAllRankings rankings) {
        this.rankings = rankings;
    }
}
