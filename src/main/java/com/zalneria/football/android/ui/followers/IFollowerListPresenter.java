/*
 * Calls the follower list screen makes: first load, the next page from an item offset, and a
 * tapped follower.
 */
package com.zalneria.football.android.ui.followers;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.Presenter;

interface IFollowerListPresenter extends Presenter<IFollowerListView> {
    void loadData();
    void onLoadMoreUsers(int offset);
    void onFollowerClicked(User currentUser);
}
