/*
 * Holds up to two videos that show side by side as one favorites grid item. Both fields can be
 * changed through setters. Equality and hash code compare the two videos in order, and a null slot
 * matches only a null slot, so two pairs are equal only when first matches first and second
 * matches second.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

import com.zalneria.football.android.domain.model.videos.Video;

public class FavoriteGridVideoDouble implements FavoriteGridVideo {

    private Video firstVideo;
    private Video secondVideo;

    public FavoriteGridVideoDouble(Video firstVideo, Video secondVideo) {
        this.firstVideo = firstVideo;
        this.secondVideo = secondVideo;
    }

    public Video getFirstVideo() {
        return firstVideo;
    }

    public void setFirstVideo(Video firstVideo) {
        this.firstVideo = firstVideo;
    }

    public Video getSecondVideo() {
        return secondVideo;
    }

    public void setSecondVideo(Video secondVideo) {
        this.secondVideo = secondVideo;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FavoriteGridVideoDouble that = (FavoriteGridVideoDouble) o;

        // A null first video matches only a null first video; otherwise Video.equals decides.
        if (firstVideo != null ? !firstVideo.equals(that.firstVideo) : that.firstVideo != null)
            return false;
        return secondVideo != null ? secondVideo.equals(that.secondVideo) : that.secondVideo == null;
    }

    @Override
    public int hashCode() {
        // Null slots add 0, and the 31 multiplier makes order matter, so (a, b) and (b, a) usually
        // hash differently.
        int result = firstVideo != null ? firstVideo.hashCode() : 0;
        result = 31 * result + (secondVideo != null ? secondVideo.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "FavoriteGridVideoDouble{" +
                "firstVideo=" + firstVideo +
                ", secondVideo=" + secondVideo +
                '}';
    }

    @Override
    public int getColumnSpan() {
        // Returns 1 no matter how many of the two slots are filled.
        return 1;
    }
}
