package com.zalneria.football.android.ui.home.favorites.videoGrid;

import com.zalneria.football.android.domain.model.videos.Video;

/**
 * One video in one grid cell. Spans two columns of the grid.
 */
public class FavoriteGridVideoBig extends FavoriteGridVideoSimple {

    public FavoriteGridVideoBig(Video video) {
        super(video);
    }

    @Override
    public int getColumnSpan() {
        return 2;
    }
}
