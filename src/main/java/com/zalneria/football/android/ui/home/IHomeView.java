/*
 * View contract the home presenter drives: it gives the avatar size used to build the avatar URL,
 * shows the user's avatar, level and store points, shows the rating popup and opens the profile or
 * login screens.
 */
package com.zalneria.football.android.ui.home;

import com.zalneria.football.android.ui.core.MvPView;
import com.zalneria.football.android.ui.profile.UiUserLevels;

interface IHomeView extends MvPView {
    int getLeftIconAvatarSize();

    void displayLeftIconWithUser(String imageUrl, UiUserLevels userLevel, boolean isOfficial);

    void launchLoginScreenFromGift();

    void launchLoginScreenFromOwnProfile();

    void launchProfileScreen();

    void displayRatingPopup();

    void displayStorePoints(Long storePoints);
}
