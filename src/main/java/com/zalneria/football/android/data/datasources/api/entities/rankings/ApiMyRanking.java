/*
 * Gson mapping of a user's weekly, monthly and all-time positions within one ranking scope.
 */
package com.zalneria.football.android.data.datasources.api.entities.rankings;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The user's positions in one ranking scope.
 */
public class ApiMyRanking {

    @SerializedName("weekly")
    @Expose
    private Integer weekly;

    @SerializedName("monthly")
    @Expose
    private Integer monthly;

    @SerializedName("all_time")
    @Expose
    private Integer allTime;

    /**
     * All three getters return boxed Integers that are null when the response has no position for
     * that period, so check before unboxing.
     */
    public Integer getWeekly() {
        return weekly;
    }

    public Integer getMonthly() {
        return monthly;
    }

    public Integer getAllTime() {
        return allTime;
    }
}
