package com.zalneria.football.android.domain.model.user.rankings;

/**
 * Ranking scopes, with the value of the "scope" query parameter of the rankings call.
 */
public enum RankingArea {
    GLOBAL("global"),
    COUNTRY("country"),
    FRIENDS("friends");

    private final String apiScopeQueryParam;

    RankingArea(String apiScopeQueryParam) {
        this.apiScopeQueryParam = apiScopeQueryParam;
    }

    public String getApiScopeQueryParam() {
        return apiScopeQueryParam;
    }
}
