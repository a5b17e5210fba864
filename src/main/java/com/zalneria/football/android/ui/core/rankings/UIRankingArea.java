/*
 * Pairs each domain ranking area with a fixed integer id and a title string resource. Tab buttons
 * can then map an id back to an area through a table that is built once, when the enum class
 * loads.
 */
package com.zalneria.football.android.ui.core.rankings;

import android.support.annotation.StringRes;
import android.util.SparseArray;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.user.rankings.RankingArea;

public enum UIRankingArea {

    GLOBAL(0, RankingArea.GLOBAL, R.string.common_ranking_area_global),
    COUNTRY(1, RankingArea.COUNTRY, R.string.common_ranking_area_country),
    FRIENDS(2, RankingArea.FRIENDS, R.string.common_ranking_area_friends);


    /**
     * The static block below fills this from values(). Ids must stay unique, because a later
     * constant with the same id would overwrite the earlier entry.
     */
    private static final SparseArray<UIRankingArea> tabBarButtonsMap = new SparseArray<>();
    static {
        for (UIRankingArea value : UIRankingArea.values()) {
            tabBarButtonsMap.put(value.getId(), value);
        }
    }


    @StringRes
    private final int titleResId;

    private final int id;

    private final RankingArea rankingArea;


    UIRankingArea(int id, RankingArea rankingArea, int titleResId) {
        this.id = id;
        this.rankingArea = rankingArea;
        this.titleResId = titleResId;
    }

    public int getId() {
        return id;
    }

    public RankingArea getRankingArea() {
        return rankingArea;
    }


    public int getTitleResId() {
        return titleResId;
    }



    /**
     * Returns null for an id that no constant uses, such as 3, because SparseArray.get yields null
     * for a missing key.
     */
    public static UIRankingArea getUIRankingAreaFromId(int id) {
        return tabBarButtonsMap.get(id);
    }
}
