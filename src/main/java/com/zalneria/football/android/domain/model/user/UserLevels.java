package com.zalneria.football.android.domain.model.user;

/**
 * Levels in ascending order; the order is used for progression display.
 */
public enum UserLevels {
    JUST_FOR_FUN("just_for_fun"),
    CONFIRMED("confirmed"),
    COMPETITION("competition"),
    PRO("pro"),
    CHAMPION("champion"),
    VIP("vip");

    private final String wsValue;

    UserLevels(String wsValue) {
        this.wsValue = wsValue;
    }

    /**
     * The level named by the web service value, in any case; null for an unknown or missing value.
     */
    public static UserLevels getLevelFromWsValue(String wsValue) {
        if (wsValue != null) {
            for (UserLevels level : values()) {
                if (level.wsValue.equalsIgnoreCase(wsValue)) {
                    return level;
                }
            }
        }
        return null;
    }
}
