/*
 * Gson-mapped holder for a user's id and four rankings read from JSON: local, country, global and
 * friends, each an ApiMyRanking under its own key. Gson fills the fields by reflection, so the
 * getters and setters only pass values through, and any key absent from the JSON leaves its field
 * null.
 */
package com.zalneria.football.android.data.datasources.api.entities.rankings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiAllRankings {
    /**
     * Boxed so that a missing user_id stays null instead of turning into zero.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    @SerializedName("local")
    @Expose
    private ApiMyRanking local;

    @SerializedName("country")
    @Expose
    private ApiMyRanking country;

    @SerializedName("global")
    @Expose
    private ApiMyRanking global;

    @SerializedName("friends")
    @Expose
    private ApiMyRanking friends;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public ApiMyRanking getFriends() {
        return friends;
    }

    public void setFriends(ApiMyRanking friends) {
        this.friends = friends;
    }

    public ApiMyRanking getLocal() {
        return local;
    }

    public void setLocal(ApiMyRanking local) {
        this.local = local;
    }

    public ApiMyRanking getCountry() {
        return country;
    }

    public void setCountry(ApiMyRanking country) {
        this.country = country;
    }

    public ApiMyRanking getGlobal() {
        return global;
    }

    public void setGlobal(ApiMyRanking global) {
        this.global = global;
    }
}
