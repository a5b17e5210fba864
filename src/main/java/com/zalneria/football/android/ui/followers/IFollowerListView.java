/*
 * Callbacks the presenter drives the screen with: render a list state, append fetched users, and
 * open a user's profile by id.
 */
package com.zalneria.football.android.ui.followers;

import com.zalneria.football.android.domain.model.user.User;
import com.zalneria.football.android.ui.core.ListState;
import com.zalneria.football.android.ui.core.MvPView;

import java.util.List;

interface IFollowerListView extends MvPView {
    void displayContent(ListState listState);
    void launchProfileScreen(int id);
    void addUsers(List<User> users, ListState listState);
}
