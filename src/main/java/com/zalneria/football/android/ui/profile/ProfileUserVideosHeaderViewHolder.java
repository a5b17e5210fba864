/*
 * Renders the header above a user's video list in one of three forms. With hideHeader set, it
 * shows a plain title without a count. Otherwise it shows a tinted title with the count when there
 * are videos, or, when there are none, only an empty-state view that differs for the main user and
 * for another user. Tapping the main user's empty-state view goes through onUploadButtonClicked to
 * the presenter's upload action.
 */
package com.zalneria.football.android.ui.profile;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zalneria.football.android.R;
import com.zalneria.football.android.helpers.AndroidUtils;

public class ProfileUserVideosHeaderViewHolder extends RecyclerView.ViewHolder {

    private final IProfilePresenter profilePresenter;

    @BindView(R.id.profile_my_videos_title_container)
    FrameLayout videosHeaderContainer;

    @BindView(R.id.profile_my_videos_title_textview)
    TextView videosHeaderTextView;

    @BindView(R.id.profile_my_videos_upload_container)
    View noVideosMainUserView;

    @BindView(R.id.profile_otheruser_videos_no_videos_textview)
    View noVideosThirdUserView;

    public ProfileUserVideosHeaderViewHolder(View itemView, IProfilePresenter profilePresenter) {
        super(itemView);

        this.profilePresenter = profilePresenter;

        ButterKnife.bind(this, itemView);
    }

    public static View inflateView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.item_profile_videos_header, parent, false);
    }

    public void update(int position, Integer count, boolean hideHeader, boolean isMainUser) {
        String headerText;
        if (!hideHeader) {
            // The tint is reapplied on every bind because the hideHeader branch removes the
            // background, and a recycled holder may come from that branch.
            videosHeaderContainer.setBackgroundColor(
                    AndroidUtils.getColor(videosHeaderContainer.getContext(), R.color.colorPrimaryDarkSemiTransparent));

            int stringRes =  isMainUser ? R.string.profile_videos_list_header_text : R.string.profile_videos_list_header_otheruser_text;
            // The text is formatted even when the count is null or zero; it is then set on a
            // header that the next step hides.
            headerText = itemView.getContext().getString(stringRes, count);

            // The null test comes first, so the comparison with 0 never unboxes a null Integer; a
            // negative count falls through to the branch that shows the header.
            if (count == null || count == 0) {
                if(isMainUser) {
                    noVideosMainUserView.setVisibility(View.VISIBLE);
                    noVideosThirdUserView.setVisibility(View.GONE);
                } else {
                    noVideosMainUserView.setVisibility(View.GONE);
                    noVideosThirdUserView.setVisibility(View.VISIBLE);
                }

                videosHeaderTextView.setVisibility(View.GONE);
                videosHeaderContainer.setVisibility(View.GONE);

            } else {
                noVideosMainUserView.setVisibility(View.GONE);
                noVideosThirdUserView.setVisibility(View.GONE);

                videosHeaderTextView.setVisibility(View.VISIBLE);
                videosHeaderContainer.setVisibility(View.VISIBLE);
            }

        } else {
            videosHeaderTextView.setVisibility(View.VISIBLE);
            videosHeaderContainer.setVisibility(View.VISIBLE);
            // Removing the background leaves the title untinted; the other branch restores the
            // tint on the next bind where hideHeader is false.
            videosHeaderContainer.setBackground(null);

            noVideosMainUserView.setVisibility(View.GONE);
            noVideosThirdUserView.setVisibility(View.GONE);

            headerText = isMainUser ? itemView.getContext().getString(R.string.profile_videos_list_without_number_header_text) : itemView.getContext().getString(R.string.profile_videos_list_without_number_header_otheruser_text);

        }
        videosHeaderTextView.setText(headerText);

    }

    @OnClick(R.id.profile_my_videos_upload_container)
    public void onUploadButtonClicked() {
        profilePresenter.onUploadVideoButtonClicked();
    }
}
