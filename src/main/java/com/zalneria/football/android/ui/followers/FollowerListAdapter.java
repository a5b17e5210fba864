package com.zalneria.football.android.ui.followers;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.ListAdapter;
import com.zalneria.football.android.ui.core.UserViewHolder;
import com.zalneria.football.android.ui.profile.ProfileUserVideoLoadingFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows are users. A null entry stands for the loading footer; at most one is kept, always at the
 * end.
 */
class FollowerListAdapter extends RecyclerView.Adapter implements ListAdapter<User> {

    private static final int USER_VIEW_TYPE = 0;
    private static final int LOADER_VIEW_TYPE = 1;

    private final IFollowerListPresenter presenter;
    private final ICloudinaryDatasource cloudinaryDatasource;
    private final List<User> userList;

    FollowerListAdapter(IFollowerListPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
        this.presenter = presenter;
        this.cloudinaryDatasource = cloudinaryDatasource;
        userList = new ArrayList<>();
    }

    /**
     * Use that method to inflate the loader if viewType == LOADER_VIEW_TYPE, else, use UserViewHolder's static inflateView method
     *
     * @param parent the parent view
     * @param viewType the type of view
     * @return The user or loader view holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every view type other than USER_VIEW_TYPE gets the loading footer holder.
        if (viewType == USER_VIEW_TYPE) {
            return new FollowerListUserViewHolder(UserViewHolder.inflateView(parent), presenter, cloudinaryDatasource);
        } else {
            return new ProfileUserVideoLoadingFooterViewHolder(ProfileUserVideoLoadingFooterViewHolder.inflateView(parent));
        }
    }

    /**
     * Use that method to update the item mapped by the position. Loader view holders are left as they are.
     *
     * @param holder the Viewholder to be updated.
     * @param position the position of the item in the list
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The position indexes userList directly, because the footer is part of that list. Footer
        // holders have nothing to bind.
        if (holder instanceof FollowerListUserViewHolder) {
            User user = userList.get(position);
            FollowerListUserViewHolder followerUserViewHolder = ((FollowerListUserViewHolder)holder);
            followerUserViewHolder.update(position, user);
        }
    }

    /**
     * Return the correct view type
     *
     * @param position The position of the item
     * @return The view type of the item
     */
    @Override
    public int getItemViewType(int position) {
        // A null entry marks the loader row.
        return userList.get(position) == null ? LOADER_VIEW_TYPE : USER_VIEW_TYPE;
    }

    /**
     * @return the size of the user list
     */
    @Override
    public int getItemCount() {
        // The count includes the loader row while it is displayed.
        return userList.size();
    }

    /**
     * Insert a null User in the user list to notify that we need to display the loader
     */
    @Override
    public void displayLoader() {
        int index = userList.size();

        // Is the loader already displayed ?
        index = index > 0 && userList.get(index - 1) == null ? -1 : index;
        if (index >= 0) {
            // Insert null user to notify the adapter to display the loader
            userList.add(index, null);
            notifyItemInserted(index);
        }
    }

    /**
     * Remove the null User at the end of the user list, if any.
     */
    @Override
    public void hideLoader() {
        // Only a trailing null is removed. On an empty list index is -1 and nothing happens.
        int index = userList.size() - 1;
        if (index >= 0) {
            if (userList.get(index) == null) {
                userList.remove(index);
                notifyItemRemoved(index);
            }
        }
    }

    /**
     * Add a list of users to the adapter
     *
     * @param users The list of users to add
     */
    @Override
    public void addAll(List<User> users) {
        // Users are always appended at the end, so callers hide the loader first to keep it last.
        int index = userList.size();
        userList.addAll(users);
        notifyItemRangeInserted(index, users.size());
    }

    /**
     * @return A boolean that tell us if our list is empty
     */
    @Override
    public boolean isEmpty() {
        return userList.isEmpty();
    }

    /**
     *
     * @return The size of our user list
     */
    @Override
    public int size() {
        // This includes the loader row if it is shown.
        return userList.size();
    }
}
