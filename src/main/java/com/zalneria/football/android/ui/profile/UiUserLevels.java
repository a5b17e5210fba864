/*
 * Pairs each domain UserLevels value with the label string and icon drawable the profile screens
 * show for it, and finds that pairing in reverse through a static map. The map is filled once in
 * the static block, which runs after every constant is created, so values() already holds all six
 * entries.
 */
package com.zalneria.football.android.ui.profile;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.UserLevels;

import java.util.HashMap;
import java.util.Map;

public enum UiUserLevels {

    JUST_FOR_FUN(UserLevels.JUST_FOR_FUN, R.string.profile_user_level_justforfun_label, R.drawable.selector_ico_level_justforfun),
    CONFIRMED(UserLevels.CONFIRMED, R.string.profile_user_level_confirmed_label, R.drawable.selector_ico_level_confirme),
    COMPETITION(UserLevels.COMPETITION, R.string.profile_user_level_competition_label, R.drawable.selector_ico_level_competiteur),
    PRO(UserLevels.PRO, R.string.profile_user_level_pro_label, R.drawable.selector_ico_level_pro),
    CHAMPION(UserLevels.CHAMPION, R.string.profile_user_level_champion_label, R.drawable.selector_ico_level_champion),
    VIP(UserLevels.VIP, R.string.profile_user_level_vip_label, R.drawable.ico_level_vip);


    private static final Map<UserLevels, UiUserLevels> userLevelsMap;

    static {
        userLevelsMap = new HashMap<>();
        for (UiUserLevels uiUserLevels : UiUserLevels.values()) {
            // Each constant uses a different UserLevels value; if two shared one, the later
            // constant would overwrite the earlier one in the map.
            userLevelsMap.put(uiUserLevels.getUserLevel(), uiUserLevels);
        }
    }

    /**
     * Returns null for a level with no entry, and also for a null argument, since
     * HashMap.get(null) finds no key here.
     */
    public static UiUserLevels getUiUserLevel(UserLevels userLevel) {
        return userLevelsMap.get(userLevel);
    }

    private final UserLevels userLevel;
    @StringRes
    private final int labelResId;
    @DrawableRes
    private final int iconResId;

    UiUserLevels(UserLevels userLevel, @StringRes int labelResId, @DrawableRes int iconResId) {
        this.userLevel = userLevel;
        this.labelResId = labelResId;
        this.iconResId = iconResId;
    }

    public UserLevels getUserLevel() {
        return userLevel;
    }

    public int getLabelResId() {
        return labelResId;
    }

    public int getIconResId() {
        return iconResId;
    }
}
