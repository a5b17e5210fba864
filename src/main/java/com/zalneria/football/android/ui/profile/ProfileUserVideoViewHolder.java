/*
 * Shows one uploaded video in the profile grid. The constructor binds the views and fixes whether
 * the remove button is visible. update stores the Video and switches the row between a ready look
 * and a pending look, and the click handlers pass that stored Video to the presenter. Both click
 * paths read currentItem, so update has to run before the row can be tapped.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.domain.model.videos.Video;
import com.zalneria.football.android.helpers.FormatUtils;
import com.zalneria.football.android.ui.core.views.VideoThumbnailView;

public class ProfileUserVideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private final IProfilePresenter profilePresenter;

    @BindView(R.id.profile_user_video_thumbnail_imageview)
    VideoThumbnailView videoThumbnailView;

    @BindView(R.id.profile_user_video_thumbnail_overlay_imageview)
    View thumbnailOverlayImageView;

    @BindView(R.id.profile_user_video_nb_liked_textview)
    TextView likeCountTextView;

    @BindView(R.id.profile_user_video_remove_imageview)
    View removeImageView;

    private Video currentItem;

    public ProfileUserVideoViewHolder(View itemView, IProfilePresenter profilePresenter, boolean canRemove) {
        super(itemView);

        this.profilePresenter = profilePresenter;

        ButterKnife.bind(this, itemView);

        itemView.setOnClickListener(this);
        // canRemove is read only here, so a recycled holder keeps the remove icon state it was
        // created with.
        removeImageView.setVisibility(canRemove ? View.VISIBLE : View.GONE);
    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_user_uploaded_video, parent, false);
    }

    public void update(int position, Video item) {
        this.currentItem = item;
        videoThumbnailView.loadThumbnail(currentItem.getThumbnailUrl());
        // A video that is not ready gets the overlay, no like count and a row that can't be
        // clicked; the ready branch undoes each of these, so a recycled holder never keeps the
        // pending look.
        if (currentItem.isReady()) {
            itemView.setClickable(true);
            thumbnailOverlayImageView.setVisibility(View.GONE);
            likeCountTextView.setText(FormatUtils.getFormattedCountString(likeCountTextView.getContext(), currentItem.getLikeCount()));
            likeCountTextView.setVisibility(View.VISIBLE);
        } else {
            itemView.setClickable(false);
            thumbnailOverlayImageView.setVisibility(View.VISIBLE);
            likeCountTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Checked again here, not only through setClickable, so a tap on a pending video sends
        // nothing to the presenter.
        if(currentItem.isReady()) {
            profilePresenter.onVideoClicked(currentItem);
        }
    }

    @OnClick(R.id.profile_user_video_remove_imageview)
    public void onRemoveButtonClicked() {
        profilePresenter.onRemoveVideoButtonClicked(currentItem);
    }
}
