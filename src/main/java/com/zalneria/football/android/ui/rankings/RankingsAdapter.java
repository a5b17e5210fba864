/*
 * Backs the list for one ranking period, holding users in order, with a null entry standing for
 * the loading footer at the end. displayLoader and hideLoader add and remove that trailing null,
 * getItemViewType maps null to the footer view type, and addAll appends a fetched page with a
 * range-insert notification. User rows are RankingsUserViewHolder instances that share the
 * presenter for click handling.
 */
package com.zalneria.football.android.ui.rankings;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.ListAdapter;
import com.zalneria.football.android.ui.core.UserViewHolder;
import com.zalneria.football.android.ui.profile.ProfileUserVideoLoadingFooterViewHolder;

import java.util.ArrayList;
import java.util.List;

class RankingsAdapter extends RecyclerView.Adapter implements ListAdapter<User> {

    /***********************************************************************************************
     * CONSTANTS
     **********************************************************************************************/

    private static final int USER_VIEW_TYPE = 0;
    private static final int LOADER_VIEW_TYPE = 1;

    /***********************************************************************************************
     * DATA
     **********************************************************************************************/

    private final IRankingsPresenter presenter;
    private final ICloudinaryDatasource cloudinaryDatasource;
    /**
     * A null element stands for the loader row; displayLoader adds one only at the end, and never
     * when the last element is already null.
     */
    private final List<User> userList;

    /***********************************************************************************************
     * METHODS
     **********************************************************************************************/

    public RankingsAdapter(IRankingsPresenter presenter, ICloudinaryDatasource cloudinaryDatasource) {
        super();
        this.presenter = presenter;
        this.cloudinaryDatasource = cloudinaryDatasource;
        userList = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;

        if (viewType == LOADER_VIEW_TYPE) {
            viewHolder = new ProfileUserVideoLoadingFooterViewHolder(ProfileUserVideoLoadingFooterViewHolder.inflateView(parent));
        } else {
            viewHolder = new RankingsUserViewHolder(UserViewHolder.inflateView(parent), this.presenter, cloudinaryDatasource);
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The loader footer has nothing to bind, so only user rows receive data; the position is
        // passed so the row can show its rank.
        if (holder instanceof RankingsUserViewHolder) {
            User user = userList.get(position);
            RankingsUserViewHolder rankingsUserViewHolder = (RankingsUserViewHolder) holder;
            rankingsUserViewHolder.update(position, user);
        }
    }

    @Override
    public int getItemViewType(int position) {
        User user = userList.get(position);

        if (user == null) {
            return LOADER_VIEW_TYPE;
        } else {
            return USER_VIEW_TYPE;
        }
    }

    @Override
    public int getItemCount() {
        return userList.size();
    }

    @Override
    public void displayLoader() {
        // -1 is a sentinel meaning a loader is already last. Example: [u1, u2] becomes [u1, u2,
        // null] with an insert at 2, a second call sees the trailing null and changes nothing, and
        // an empty list gets the loader at 0.
        int insertIndex = userList.size();
        if (insertIndex > 0) {
            User lastItem = userList.get(insertIndex - 1);
            if (lastItem == null) {
                insertIndex = -1;
            }
        }

        if (insertIndex >= 0) {
            userList.add(insertIndex, null);
            notifyItemInserted(insertIndex);
        }
    }

    @Override
    public void hideLoader() {
        // Only a trailing null is removed: [u1, u2, null] loses index 2, while [u1, u2] and an
        // empty list (deleteIndex -1) stay as they are.
        int deleteIndex = userList.size() - 1;
        if (deleteIndex >= 0) {
            User lastItem = userList.get(deleteIndex);
            if (lastItem == null) {
                userList.remove(deleteIndex);
                notifyItemRemoved(deleteIndex);
            }
        }
    }

    @Override
    public void addAll(List<User> users) {
        int startIndex = userList.size();
        userList.addAll(users);
        // Notifies from the old end, so with 3 existing items a page of 20 inserts positions 3 to
        // 22; an empty page notifies a zero-item range.
        notifyItemRangeInserted(startIndex, users.size());
    }

    @Override
    public boolean isEmpty() {
        return userList.isEmpty();
    }

    @Override
    public int size() {
        // Includes the loader placeholder when one is present, the same as getItemCount.
        return userList.size();
    }
}
