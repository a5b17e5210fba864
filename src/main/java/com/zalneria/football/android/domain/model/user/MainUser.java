/*
 * The logged-in user. It extends User with email, token, authentication source and rankings. One
 * current instance is kept in MainUserManager through the static getCurrentUser and
 * setCurrentUser, which UserUtils reads for login checks. isAllowedToLogin requires both city and
 * country to be filled.
 */
package com.zalneria.football.android.domain.model.user;

import com.zalneria.football.android.domain.helpers.TextUtils;

public class MainUser extends User {

    private final String email;
    private final String token;
    private final UserAuthenticationSource authenticationSource;
    private final UserRankings userRankings;

    /**
     * Private overload that stores no rankings by passing null. Its parameter order has email
     * before official and token, while the public constructor takes official, email, token.
     */
    private MainUser(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, String email, boolean official, String token, UserAuthenticationSource userAuthenticationSource) {
        this(id, firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId,city, country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, null, official, email, token, userAuthenticationSource);
    }

    /**
     * Public constructor. After the counters it takes userRankings, official, email, token and the
     * authentication source; all other fields go to User.
     */
    public MainUser(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, UserRankings userRankings, boolean official, String email, String token, UserAuthenticationSource userAuthenticationSource) {
        super(id, firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId, city,  country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, official);
        this.email = email;
        this.token = token;
        this.authenticationSource = userAuthenticationSource;
        this.userRankings = userRankings;
    }

    /**
     * Factory without rankings. It takes email and token right after gender, ahead of the avatar
     * fields, and reorders them for the private constructor.
     */
    public static MainUser createMainUser(int id, String firstName, String lastName, String gender, String email, String token, String avatarUrl, String avatarCloudinaryId, String pesudo, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, boolean official, UserAuthenticationSource authenticationSource) {
        return new MainUser(id, firstName, lastName, gender, pesudo, avatarUrl, avatarCloudinaryId, city, country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, email, official, token, authenticationSource);
    }

    /**
     * Same argument order as the factory above, plus rankings before the authentication source;
     * goes through the public constructor.
     */
    public static MainUser createMainUser(int id, String firstName, String lastName, String gender, String email, String token, String avatarUrl, String avatarCloudinaryId, String pesudo, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, boolean official, UserRankings userRankings, UserAuthenticationSource authenticationSource) {
        return new MainUser(id, firstName, lastName, gender, pesudo, avatarUrl, avatarCloudinaryId, city, country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, userRankings, official, email, token, authenticationSource);
    }

    /**
     * Returns null until setCurrentUser stores a user, and UserUtils.userIsLogged relies on that.
     */
    public static MainUser getCurrentUser() {
        return MainUserManager.INSTANCE.getCurrentUser();
    }

    /**
     * Passing null clears the current user, so UserUtils.userIsLogged then returns false.
     */
    public static void setCurrentUser(MainUser mainUser) {
        MainUserManager.INSTANCE.setCurrentUser(mainUser);
    }

    public String getEmail() {
        return email;
    }

    public String getToken() {
        return token;
    }

    public UserAuthenticationSource getAuthenticationSource() {
        return authenticationSource;
    }

    public UserRankings getUserRankings() {
        return userRankings;
    }

    /**
     * Both city and country must be non-null and non-empty. For example, city "Lyon" with country
     * "" gives false.
     */
    public boolean isAllowedToLogin() {
        return TextUtils.isNotEmpty(getCity()) &&
               TextUtils.isNotEmpty(getCountry());
    }

    @Override
    public String toString() {
        // Built from User getters plus this class's own fields. official is left out.
        return "MainUser{" +
                "id=" + getId() +
                ", firstName='" + getFirstName() + '\'' +
                ", lastName='" + getLastName() + '\'' +
                ", gender='" + getGender() + '\'' +
                ", pseudo='" + getPseudo() + '\'' +
                ", avatarUrl='" + getAvatarUrl() + '\'' +
                ", avatarCloudinaryId='" + getAvatarCloudinaryId() + '\'' +
                ", city='" + getCity() + '\'' +
                ", country='" + getCountry() + '\'' +
                ", score=" + getScore() +
                ", storePoints=" + getStorePoints() +
                ", level='" + getLevel() + '\'' +
                ", levelProgression=" + getLevelProgression() +
                ", nbVideos=" + getNbVideos() +
                ", likeCount=" + getLikeCount() +
                ", followersCount=" + getFollowersCount() +
                ", email='" + email + '\'' +
                ", token='" + token + '\'' +
                ", authenticationSource=" + authenticationSource +
                ", userRankings=" + userRankings +
                '}';
    }
}
