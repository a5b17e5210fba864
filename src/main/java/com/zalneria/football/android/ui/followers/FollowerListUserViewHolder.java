package com.zalneria.football.android.ui.followers;

import android.view.View;

import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.UserViewHolder;

/**
 * User row of the follower list. Clicking anywhere on the row reports its bound user to the
 * presenter.
 */
class FollowerListUserViewHolder extends UserViewHolder implements View.OnClickListener {

    private final IFollowerListPresenter presenter;
    private User currentUser;

    public FollowerListUserViewHolder(View itemView, IFollowerListPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
        super(itemView, cloudinaryDatasource);
        this.presenter = presenter;

        // We don't need to display the ranking and withdraw button in the followers list screen
        rankingTextView.setVisibility(View.GONE);
        // Ranking and remove button are hidden once, when the holder is created; update does not
        // show them again.
        removeButtonView.setVisibility(View.GONE);

        // Init listeners
        itemView.setOnClickListener(this);
    }

    /**
     * Update the view holder user
     *
     * @param position The position of the user
     * @param user The user to update the view with
     */
    @Override
    public void update(int position, User user) {
        super.update(position, user);
        // Stored so a click reports the user currently bound to this recycled holder. It is null
        // until the first bind.
        currentUser = user;
    }

    /**
     * Called when we click on a view.
     * If we click on the user container, notify the presenter to open the profile activity for the selected user
     *
     * @param v the view onto clicking on
     */
    @Override
    public void onClick(View v) {
        if (v == itemView) {
            presenter.onFollowerClicked(currentUser);
        }
    }
}
