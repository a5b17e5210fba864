/*
 * Declares the user-side calls of a datasource. Most return void and deliver their outcome as
 * events on the bus inherited from IDatasource, so a caller registers a subscriber to receive
 * them. login, isLoggedIn, getCurrentUser and getUserDetails also hand back a value directly.
 * DatasourceFactory.userDatasource picks the implementation from the chosen WsConfiguration.
 */
package com.zalneria.football.android.data.datasources;

import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.ThirdUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;
import com.zalneria.football.android.domain.model.user.UserSignSource;
import com.zalneria.football.android.domain.model.user.rankings.RankingArea;
import com.zalneria.football.android.domain.model.user.rankings.RankingPeriod;

import java.util.List;

/**
 * Users, sign-in and configuration calls. Results come back as events on the shared bus.
 */
public interface IUsersDatasource extends IDatasource {

    boolean login();

    void logout();

    boolean isLoggedIn();

    void getConfiguration();

    void sendApplicationInfos(String deviceOs, String version, String pushId);

    void loginWithFacebook(UserAuthenticationSource authenticationSource);

    void loginWithCredentials(UserSignSource userSignSource);

    void subscribe(UserSignSource userSignSource);

    void recover(String email);

    MainUser getCurrentUser(boolean refresh);

    ThirdUser getUserDetails(int userId);

    /**
     * Country and city each come as a key plus a display name in separate arguments, matching
     * ApiUser's separate country_key/country and city_key/city fields.
     */
    void editUser(int userId, String avatarCloudinaryId, String email, String pseudo, String countryKey, String country, String cityKey, String city);

    void followUser(int userId);

    void unfollowUser(int userId);

    void getRankingsList(RankingArea rankingArea, RankingPeriod rankingPeriod, int offset);

    void getFollowedUsers(int offset);

    void getFollowerList(int userId, int offset);

    void sendFacebookFriends(List<String> facebookFriendsIds);
}
