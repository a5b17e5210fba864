/*
 * Defines the home tabs, each with a tab id, icon selector and title string, and finds a tab by id
 * through a SparseArray filled once when the enum class loads.
 */
package com.zalneria.football.android.ui.home;

import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;

import com.zalneria.football.android.R;

public enum TabBarButtons {
    /**
     * Title resource 0 means no string; displayTitle shows the logo for it.
     */
    HOME(0, R.drawable.selector_home, 0),
    FAVORITES(1, R.drawable.selector_favorites, R.string.favoritesScreen_header_text),
    UPLOAD(2, R.drawable.selector_upload, R.string.uploadVideoScreen_header_text),;


    /**
     * Keyed by tabId, so ids must differ; a repeated id would let the later value overwrite the
     * earlier one.
     */
    private final static SparseArray<TabBarButtons> tabBarButtonsMap;
    static {
        tabBarButtonsMap = new SparseArray<>();
        for (TabBarButtons tabBarButton : values()) {
            tabBarButtonsMap.put(tabBarButton.getTabId(), tabBarButton);
        }
    }

    private final int tabId;
    @DrawableRes
    private final int tabIconResId;
    @StringRes
    private final int titleResId;

    TabBarButtons(int tabId, @DrawableRes int tabIconResId, @StringRes int titleResId) {
        this.tabId = tabId;
        this.tabIconResId = tabIconResId;
        this.titleResId = titleResId;
    }

    /**
     * An id not in the map, such as -1, gives null from SparseArray.get.
     */
    public static TabBarButtons getTabBarButtonFromId(int tabId) {
        return tabBarButtonsMap.get(tabId);
    }

    public int getTabId() {
        return tabId;
    }

    public int getTabIconResId() {
        return tabIconResId;
    }

    public int getTitleResId() {
        return titleResId;
    }
}
