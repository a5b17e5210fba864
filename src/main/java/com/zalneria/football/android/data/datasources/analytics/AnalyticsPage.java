/*
 * Names the app screens reported to the trackers, each with the string sent as the page name.
 * getRankingPage maps a ranking area and period pair onto one of the nine ranking pages.
 */
package com.zalneria.football.android.data.datasources.analytics;

import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

public enum AnalyticsPage {
    CONNECT("Connect"),
    HOME("Home"),
    FAVORITE_VIDEOS("FavoriteVideos"),
    FAVORITE_PLAYERS("FavoritePlayers"),
    UPLOAD("Upload"),
    UPLOAD_DETAILS("UploadDetails"),
    PROFILE("Profile"),
    USER("User"),
    RANKING_GLOBAL_WEEK("RankingGlobalWeek"),
    RANKING_GLOBAL_MONTH("RankingGlobalMonth"),
    RANKING_GLOBAL_ALL_TIME("RankingGlobalAllTimes"),
    RANKING_NATIONAL_WEEK("RankingNationalWeek"),
    RANKING_NATIONAL_MONTH("RankingNationalMonth"),
    RANKING_NATIONAL_ALL_TIME("RankingNationalAllTimes"),
    RANKING_FRIENDS_WEEK("RankingFriendsWeek"),
    RANKING_FRIENDS_MONTH("RankingFriendsMonth"),
    RANKING_FRIENDS_ALL_TIME("RankingFriendsAllTimes"),
    PROFILE_EDIT("ProfileEdit"),
    TERMS_AND_CONDITIONS("TermsAndConditions"),
    FOLLOWER_LIST("Followers");

    private final String pageName;

    AnalyticsPage(String name){
        this.pageName = name;
    }

    /**
     * Trackers log or send this string as the screen name, so it stays fixed even if a constant is
     * renamed.
     */
    public String pageName() {
        return pageName;
    }

    /**
     * The outer switch picks the area and the inner one the period; for example COUNTRY with
     * MONTHLY returns RANKING_NATIONAL_MONTH and FRIENDS with ALL_TIME returns
     * RANKING_FRIENDS_ALL_TIME. A null area or a null period that reaches an inner switch throws
     * NullPointerException, since switching on a null enum does.
     */
    public static AnalyticsPage getRankingPage(RankingArea area, RankingPeriod period){
        switch (area){
            case GLOBAL:{
                switch (period){
                    case WEEKLY:{
                        return RANKING_GLOBAL_WEEK;
                    }
                    case MONTHLY:{
                        return RANKING_GLOBAL_MONTH;
                    }
                    case ALL_TIME:{
                        return RANKING_GLOBAL_ALL_TIME;
                    }
                }
                break;
            }
            case COUNTRY:{
                switch (period){
                    case WEEKLY:{
                        return RANKING_NATIONAL_WEEK;
                    }
                    case MONTHLY:{
                        return RANKING_NATIONAL_MONTH;
                    }
                    case ALL_TIME:{
                        return RANKING_NATIONAL_ALL_TIME;
                    }
                }
                break;
            }
            case FRIENDS:{
                switch (period){
                    case WEEKLY:{
                        return RANKING_FRIENDS_WEEK;
                    }
                    case MONTHLY:{
                        return RANKING_FRIENDS_MONTH;
                    }
                    case ALL_TIME:{
                        return RANKING_FRIENDS_ALL_TIME;
                    }
                }
                break;
            }
        }
        // Reached when the area or the period has no matching case, so callers get null for any
        // pair not listed above.
        return null;
    }
}
