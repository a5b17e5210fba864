/*
 * Holds the loading footer row of the profile video list; it keeps no state and has no update
 * step, so the inflated layout is shown as is.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalneria.football.android.R;

public class ProfileUserVideoLoadingFooterViewHolder extends RecyclerView.ViewHolder {

    public ProfileUserVideoLoadingFooterViewHolder(View itemView) {
        super(itemView);

    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_videos_loader_footer, parent, false);
    }

}
