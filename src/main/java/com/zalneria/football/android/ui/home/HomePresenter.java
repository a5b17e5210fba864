/*
 * Drives the home toolbar: on attach it shows the current user's avatar, level, official flag and
 * store points, registers with the user datasource for later user-detail events, and asks for the
 * rating popup when the app config needs it. Avatar and passive-view clicks are routed to profile
 * or login by login state, and detachView unregisters from the datasource.
 */
package com.zalneria.football.android.ui.home;

import com.zalneria.football.android.data.datasources.AppConfigDatasource;
import com.zalneria.football.android.data.datasources.IUsersDatasource;
import com.zalneria.football.android.data.datasources.cloudinary.ICloudinaryDatasource;
import com.zalneria.football.android.data.datasources.events.GetUserDetailsEvent;
import com.zalneria.football.android.data.helpers.UserUtils;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.ui.core.BasePresenter;
import com.zalneria.football.android.ui.profile.UiUserLevels;

import org.greenrobot.eventbus.Subscribe;

public class HomePresenter extends BasePresenter<IHomeView> implements IHomePresenter {
    private final IUsersDatasource datasource;
    private final AppConfigDatasource appConfigDatasource;
    private final ICloudinaryDatasource cloudinaryDatasource;

    public HomePresenter(IUsersDatasource datasource, AppConfigDatasource appConfigDatasource, ICloudinaryDatasource cloudinaryDatasource) {
        this.datasource = datasource;
        this.appConfigDatasource = appConfigDatasource;
        this.cloudinaryDatasource = cloudinaryDatasource;
    }

    @Override
    public void attachView(IHomeView view) {
        // super runs first so this.view is set before refreshViewWithCurrentUser uses it.
        super.attachView(view);
        refreshViewWithCurrentUser();
        // Registering after the first refresh means only later user-detail events reach
        // onGetUserCompleted.
        datasource.register(this);

        if (appConfigDatasource.isRatingPopupNeeded()) {
            this.view.displayRatingPopup();
        }
    }

    private void refreshViewWithCurrentUser() {
        // With no current user the view is left untouched; the avatar size is used for both width
        // and height of the URL.
        MainUser currentUser = datasource.getCurrentUser(true);
        if (currentUser!= null) {
            int avatarSize = view.getLeftIconAvatarSize();
            view.displayLeftIconWithUser(UserUtils.getUserAvatarUrl(currentUser, cloudinaryDatasource, avatarSize, avatarSize), UiUserLevels.getUiUserLevel(currentUser.getLevel()), currentUser.getOfficial());
            view.displayStorePoints(currentUser.getStorePoints());
        }
    }

    @Subscribe
    public void onGetUserCompleted(GetUserDetailsEvent event) {
        // Only store points are taken from the event; avatar and level change only on the next
        // refresh.
        if (event.isSuccess() && event.getCurrentUser() instanceof MainUser) {
            view.displayStorePoints(event.getCurrentUser().getStorePoints());
        }
    }

    @Override
    public void onProfileImageClicked() {
        if (UserUtils.userIsLogged()) {
            view.launchProfileScreen();
        } else {
            view.launchLoginScreenFromOwnProfile();
        }
    }

    @Override
    public void onUserPassiveViewClicked() {
        // Logged users get no action from this click.
        if (!UserUtils.userIsLogged()) {
            view.launchLoginScreenFromGift();
        }
    }

    @Override
    public void onNeedToRefreshUser() {
        refreshViewWithCurrentUser();
    }

    @Override
    public void detachView() {
        super.detachView();
        datasource.unregister(this);
    }
}
