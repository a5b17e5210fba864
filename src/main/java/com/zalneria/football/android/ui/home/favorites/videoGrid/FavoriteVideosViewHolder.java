/*
 * Binds a single favorite video cell and remembers the Video passed to update, so later clicks can
 * report it to the presenter. ButterKnife binds the thumbnail and the remove-button handler, and
 * the holder registers itself for clicks on the whole cell. update must run before any click,
 * because both handlers pass currentVideo as it is.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;
import com.zalneria.football.android.ui.home.favorites.IFavoritesPresenter;

public class FavoriteVideosViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    @BindView(R.id.item_favorite_videos_thumbnail_imageview)
    VideoThumbnailView videoThumbnailView;

    private Video currentVideo;

    private final IFavoritesPresenter presenter;

    public FavoriteVideosViewHolder(View itemView, IFavoritesPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        ButterKnife.bind(this, itemView);
        itemView.setOnClickListener(this);
    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_videos, parent, false);
    }

    public void update(int position, Video currentVideo) {
        // Kept so both click handlers know which video this recycled holder shows now.
        this.currentVideo = currentVideo;
        videoThumbnailView.loadThumbnail(currentVideo.getThumbnailUrl());
    }

    @OnClick(R.id.item_favorite_videos_remove_imageview)
    public void onRemoveButtonClicked() {
        // Wired to the remove button through the @OnClick binding, not through onClick below.
        presenter.onRemoveVideoButtonClicked(currentVideo);
    }

    @Override
    public void onClick(View v) {
        // Only clicks on the whole cell open the video; the remove button goes through
        // onRemoveButtonClicked.
        if (v == itemView) {
            presenter.onFavoriteVideoClicked(currentVideo);
        }
    }
}
