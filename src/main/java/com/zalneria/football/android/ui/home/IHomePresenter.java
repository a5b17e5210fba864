/*
 * Presenter contract for the home toolbar, adding avatar and passive-view click handlers and a
 * refresh request made on resume.
 */
package com.zalneria.football.android.ui.home;

import com.zalneria.football.android.ui.core.Presenter;

interface IHomePresenter extends Presenter<IHomeView>{
    void onProfileImageClicked();

    void onUserPassiveViewClicked();

    void onNeedToRefreshUser();
}
