package com.zalneria.football.android.domain.model.user.rankings;

/**
 * Ranking periods, with the value of the "period" query parameter of the rankings call.
 */
public enum RankingPeriod {
    WEEKLY("weekly"),
    MONTHLY("monthly"),
    ALL_TIME("all_time");

    private final String apiPeriodQueryParam;

    RankingPeriod(String apiPeriodQueryParam) {
        this.apiPeriodQueryParam = apiPeriodQueryParam;
    }

    public String getApiPeriodQueryParam() {
        return apiPeriodQueryParam;
    }
}
