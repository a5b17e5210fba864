/*
 * Binds a two-slot favorites row. Each slot is a container with a thumbnail and a remove button,
 * and the holder listens for clicks on both containers and both remove buttons. update stores each
 * Video as the tag of its container and hides a slot whose video is null. onClick reads that tag
 * back to choose the video the presenter receives. The presenter is fixed at construction, so
 * every click goes to the same IFavoritesPresenter.
 */
package com.zalneria.football.android.ui.home.favorites.videoGrid;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;
import com.zalneria.football.android.ui.home.favorites.IFavoritesPresenter;

public class FavoriteVideosDoubleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final View firstVideoContainer;
    private final VideoThumbnailView firstVideoThumbnailView;
    private final View secondVideoContainer;
    private final VideoThumbnailView secondVideoThumbnailView;

    private final IFavoritesPresenter presenter;

    public FavoriteVideosDoubleViewHolder(View itemView, IFavoritesPresenter presenter) {
        super(itemView);
        this.presenter = presenter;
        firstVideoContainer = itemView.findViewById(R.id.item_favorite_videos_first_container);
        // Both slots use the same child ids, so each lookup is scoped to its own container, not to
        // itemView, to get the right thumbnail.
        firstVideoThumbnailView = (VideoThumbnailView) firstVideoContainer.findViewById(R.id.item_favorite_videos_thumbnail_imageview);
        // Both remove buttons share this one id, which is how onClick recognizes either of them.
        firstVideoContainer.findViewById(R.id.item_favorite_videos_remove_imageview).setOnClickListener(this);
        secondVideoContainer = itemView.findViewById(R.id.item_favorite_videos_second_container);
        secondVideoThumbnailView = (VideoThumbnailView) secondVideoContainer.findViewById(R.id.item_favorite_videos_thumbnail_imageview);
        secondVideoContainer.findViewById(R.id.item_favorite_videos_remove_imageview).setOnClickListener(this);

        firstVideoContainer.setOnClickListener(this);
        secondVideoContainer.setOnClickListener(this);
    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_favorite_videos_double, parent, false);
    }

    public void update(int position, Video firstVideo, Video secondVideo) {
        // A null video collapses the slot with GONE, so a row can show a single video.
        if (firstVideo == null) {
            firstVideoContainer.setVisibility(View.GONE);
        } else {
            firstVideoContainer.setVisibility(View.VISIBLE);
            // onClick later resolves this tag back to the video.
            firstVideoContainer.setTag(firstVideo);
            firstVideoThumbnailView.loadThumbnail(firstVideo.getThumbnailUrl());
        }
        if (secondVideo == null) {
            secondVideoContainer.setVisibility(View.GONE);
        } else {
            secondVideoContainer.setVisibility(View.VISIBLE);
            secondVideoContainer.setTag(secondVideo);
            secondVideoThumbnailView.loadThumbnail(secondVideo.getThumbnailUrl());
        }
    }

    @Override
    public void onClick(View v) {
        // The id check has to come first, because a remove button's own tag is not a Video.
        if (v.getId() == R.id.item_favorite_videos_remove_imageview) {
            // The video is found through the remove button's direct parent, which must be the
            // container that carries the Video tag; any other parent or tag makes the click do
            // nothing.
            ViewParent videoContainer = v.getParent();
            if (videoContainer instanceof View) {
                Object tag = ((View) videoContainer).getTag();
                if (tag instanceof Video) {
                    presenter.onRemoveVideoButtonClicked(((Video) tag));
                }
            }
        } else if (v.equals(firstVideoContainer) || v.equals(secondVideoContainer)) {
            // A click on a container itself opens the video tagged on it.
            Object tag = v.getTag();
            if (tag instanceof Video) {
                presenter.onFavoriteVideoClicked((Video) tag);
            }
        }
    }
}
