/*
 * Another user as seen by the current one. It adds a mutable following flag to User. setFollowing
 * keeps followersCount in step when the flag flips. refreshUser copies the flag along with User's
 * merge of profile data.
 */
package com.zalneria.football.android.domain.model.user;

public class ThirdUser extends User {

    private boolean following;



    /**
     * Short constructor: counters become 0; city, country, level and followersCount become null;
     * both flags are false.
     */
    private ThirdUser(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId) {
        this(id, firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId, null, null, 0, 0l, null, 0f, 0, 0, null, false, false);
    }

    private ThirdUser(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, boolean following, boolean official) {
        super(id, firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId, city, country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, official);
        this.following = following;
    }

    /**
     * Only the id is set; every boxed field is null and levelProgression is 0. A User refreshed
     * from such a target keeps all its guarded fields but loses pseudo and avatar values, which
     * refreshUser copies unconditionally.
     */
    public static ThirdUser createEmptyThirdUser(int id){
        return new ThirdUser(id, null, null, null, null, null, null, null, null, null, null, null,  0f, null, null, null, false, false);
    }

    public static ThirdUser createThirdUser(int id, String firstName, String lastName, String gender, String pseudo, String avatarUrl, String avatarCloudinaryId, String city, String country, Integer score, Long storePoints, UserLevels level, float levelProgression, Integer nbVideos, Integer likeCount, Integer followersCount, boolean following, boolean official) {
        return new ThirdUser(id, firstName, lastName, gender, pseudo, avatarUrl, avatarCloudinaryId, city, country, score, storePoints, level, levelProgression, nbVideos, likeCount, followersCount, following, official);
    }


    public boolean isFollowing() {
        return following;
    }

    public void setFollowing(boolean following) {
        boolean previousFollowing = this.following;
        // An unchanged flag leaves the count alone, so repeated calls with the same value never
        // count twice.
        if (previousFollowing == following) return;
        this.following = following;

        // The follower count is adjusted from the previous state
        if (previousFollowing) {
            // Unfollow: a null count becomes 0; otherwise the count drops by one and is clamped at
            // 0. For example, 0 gives -1, which is reset to 0.
            followersCount = followersCount == null ? 0 : followersCount - 1;
            if (followersCount < 0) {
                followersCount = 0;
            }
        } else {
            // Follow: a null count becomes 1. For example, 41 becomes 42.
            followersCount = followersCount == null ? 1 : followersCount + 1;
        }
    }


    @Override
    public String toString() {
        // Leaves out levelProgression and official.
        return "ThirdUser{" +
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
                ", nbVideos=" + getNbVideos() +
                ", likeCount=" + getLikeCount() +
                ", followersCount=" + getFollowersCount() +
                ", following=" + following +
                '}';
    }

    /**
     * This is an overload, not an override, because it takes ThirdUser. A call through a
     * User-typed reference or argument runs User.refreshUser and leaves following unchanged.
     */
    public void refreshUser(ThirdUser targetUser) {
        super.refreshUser(targetUser);
        // following is copied as-is, without setFollowing's count adjustment. followersCount comes
        // from the target through super whenever the target's count is non-null.
        this.following = targetUser.isFollowing();
    }
}
