/*
 * Marks a favorites grid item by the number of columns it spans.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

public interface FavoriteGridVideo {
    public int getColumnSpan();
}
