/*
 * Row holder for the upload-video header: the whole row is one click target, and each tap is
 * forwarded to the presenter's upload action. It carries no data, so update leaves the inflated
 * layout as it is.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneria.football.android.R;

public class ProfileUserUploadVideoHeaderViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener {

    private final IProfilePresenter profilePresenter;

    public ProfileUserUploadVideoHeaderViewHolder(View itemView, IProfilePresenter profilePresenter) {
        super(itemView);

        this.profilePresenter = profilePresenter;

        // The holder itself is the listener, so onClick fires for a tap anywhere on the row.
        itemView.setOnClickListener(this);
    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_user_upload_video_header, parent, false);
    }

    public void update(int position) {
        //nothing to update
    }

    @Override
    public void onClick(View v) {
        profilePresenter.onUploadVideoButtonClicked();
    }
}
