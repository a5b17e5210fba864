/*
 * Abstract base for the logged-in user and for other users, holding shared profile data. Identity
 * is the immutable id together with the exact runtime class. refreshUser merges newer data field
 * by field, and ThirdUser.setFollowing adjusts the protected followersCount. Only classes in this
 * package can subclass it, since the constructor is package-private.
 */
package com.zalneria.football.android.domain.model.user;

import com.zalneria.football.android.domain.helpers.TextUtils;

import java.util.Objects;

public abstract class User  {

    /**
     * The only final field. equals and hashCode use it alone, so other fields can change while the
     * user sits in a HashSet or serves as a map key.
     */
    private final int id;
    private String firstName;
    private String lastName;
    private String gender;
    private String pseudo;
    private String avatarUrl;
    private String avatarCloudinaryId;
    private String city;
    private String country;
    private Integer score;
    private Long storePoints;
    private UserLevels level;
    private float levelProgression;
    private Integer nbVideos;
    private Integer likeCount;
    /**
     * Protected so ThirdUser.setFollowing can adjust it directly.
     */
    protected Integer followersCount;
    /**
     * Filled from a primitive boolean in the constructor and never reassigned, so it is not null
     * despite the boxed type.
     */
    private Boolean official;



    User(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, boolean official) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.pseudo = pseudo;
        this.avatarUrl = avatarUrl;
        this.avatarCloudinaryId = avatarCloudinaryId;
        this.city = city;
        this.country = country;
        this.score = score;
        this.storePoints = storePoints;
        this.level = level;
        this.levelProgression = levelProgression;
        this.nbVideos = nbVideos;
        this.likeCount = likeCount;
        this.followersCount = followersCount;
        this.official = official;
    }

    public void decrementVideoCount() {
        // Unboxes nbVideos, so it throws NullPointerException when the count is null, as for users
        // from ThirdUser.createEmptyThirdUser. There is no floor at zero: 0 becomes -1.
        this.nbVideos--;
    }



    public int getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarCloudinaryId() {
        return avatarCloudinaryId;
    }

    public String getCity() {
        return city;
    }

    public String getCountry() {
        return country;
    }

    public Integer getScore() {
        return score;
    }

    public Long getStorePoints() {
        return storePoints;
    }

    public UserLevels getLevel() {
        return level;
    }

    public float getLevelProgression() {
        return levelProgression;
    }

    public Integer getNbVideos() {
        return nbVideos;
    }

    public Integer getLikeCount() {
        return likeCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    /**
     * Text fields are replaced only by non-empty values; boxed numbers and level only by non-null
     * ones. A partial update keeps what is already known. id and official are never changed here.
     */
    public void refreshUser(User targetUser){
        String targetFirstName = targetUser.getFirstName();
        if(TextUtils.isNotEmpty(targetFirstName)) {
            this.firstName = targetFirstName;
        }
        String targetLastName = targetUser.getLastName();
        if(TextUtils.isNotEmpty(targetLastName)) {
            this.lastName = targetLastName;
        }
        String targetGender = targetUser.getGender();
        if(TextUtils.isNotEmpty(targetGender)) {
            this.gender = targetGender;
        }
        // pseudo and both avatar fields are always copied, even when null or empty, so a target
        // without them clears this user's values.
        this.pseudo = targetUser.getPseudo();
        this.avatarUrl = targetUser.getAvatarUrl();
        this.avatarCloudinaryId = targetUser.getAvatarCloudinaryId();
        String targetCity = targetUser.getCity();
        if(TextUtils.isNotEmpty(targetCity)) {
            this.city = targetCity;
        }
        String targetCountry = targetUser.getCountry();
        if(TextUtils.isNotEmpty(targetCountry)) {
            this.country = targetCountry;
        }
        Integer targetScore = targetUser.getScore();
        if(targetScore != null) {
            this.score = targetScore;
        }
        Long targetStorePoints = targetUser.getStorePoints();
        if(targetStorePoints != null) {
            this.storePoints = targetStorePoints;
        }
        UserLevels targetLevel = targetUser.getLevel();
        if(targetLevel != null) {
            this.level = targetLevel;
        }
        float targetLevelProgression = targetUser.getLevelProgression();
        // Only a positive value replaces the current one. A target's 0 is treated as absent, so
        // progression cannot be reset to 0 this way.
        if (targetLevelProgression > 0) {
            this.levelProgression = targetLevelProgression;
        }
        Integer targetNbVideos = targetUser.getNbVideos();
        if(targetNbVideos != null) {
            this.nbVideos = targetNbVideos;
        }
        Integer targetLikeCount = targetUser.getLikeCount();
        if(targetLikeCount != null) {
            this.likeCount = targetLikeCount;
        }
        Integer targetFollowersCount = targetUser.getFollowersCount();
        if (targetFollowersCount != null) {
            this.followersCount = targetFollowersCount;
        }
    }

    @Override
    public int hashCode() {
        // Hashes the id alone, matching equals.
        return Objects.hash(id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because exact classes are compared, a MainUser and a ThirdUser with the same id are not
        // equal, for example when searching a mixed list.
        if (o == null || getClass() != o.getClass()) return false;
        User user = (User) o;
        return id == user.id;
    }

    @Override
    public String toString() {
        // Reads the fields directly and leaves out official.
        return "User{" +
                "id=" + id +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                ", gender='" + gender + '\'' +
                ", pseudo='" + pseudo + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", avatarCloudinaryId='" + avatarCloudinaryId + '\'' +
                ", city='" + city + '\'' +
                ", country='" + country + '\'' +
                ", score=" + score +
                ", storePoints=" + storePoints +
                ", level=" + level +
                ", levelProgression=" + levelProgression +
                ", nbVideos=" + nbVideos +
                ", likeCount=" + likeCount +
                ", followersCount=" + followersCount +
                '}';
    }

    public Boolean getOfficial() {
        return official;
    }
}
