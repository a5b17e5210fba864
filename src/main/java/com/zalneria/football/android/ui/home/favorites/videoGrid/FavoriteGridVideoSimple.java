/*
 * Grid item wrapping one video. Equality and hash depend only on the video, so two items for the
 * same video compare equal.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

import com.zalneria.football.android.domain.model.videos.Video;

/**
 * One video in one grid cell. Takes one column of the grid.
 */
public class FavoriteGridVideoSimple implements FavoriteGridVideo {

    private Video video;

    public FavoriteGridVideoSimple(Video video) {
        this.video = video;
    }

    public Video getVideo() {
        return video;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // The exact-class check keeps a FavoriteGridVideoSimple and a FavoriteGridVideoBig for the
        // same video unequal.
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteGridVideoSimple that = (FavoriteGridVideoSimple) o;

        return video != null ? video.equals(that.video) : that.video == null;
    }

    @Override
    public int hashCode() {
        return video != null ? video.hashCode() : 0;
    }

    @Override
    public int getColumnSpan() {
        return 1;
    }
}
