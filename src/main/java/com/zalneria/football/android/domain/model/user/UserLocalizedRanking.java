package com.zalneria.football.android.domain.model.user;

/**
 * Positions in one ranking scope; -1 means unranked.
 */
public class UserLocalizedRanking {

    private final int weekly;
    private final int monthly;
    private final int allTime;

    public UserLocalizedRanking(int weekly, int monthly, int allTime) {
        this.weekly = weekly;
        this.monthly = monthly;
        this.allTime = allTime;
    }

    public int getWeekly() {
        return weekly;
    }

    public int getMonthly() {
        return monthly;
    }

    public int getAllTime() {
        return allTime;
    }
}
