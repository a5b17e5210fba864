package com.zalneria.football.android.domain.model.videos;

public enum VideoLikeStatus {
    LIKED,
    DISLIKED
}
