/*
 * Gson model of one user, read from responses and writable through a few setters. Getters return
 * boxed values as received, so score, counts, store points and progression can be null. Only
 * getId, getFollowed and getOfficial unbox with a default. The setters cover id, email, avatar id,
 * pseudo, city, city key, country and country key, which are the same values editUser in
 * IUsersDatasource takes.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A user as the web service sends it. Absent values stay null and are not sent back (PATCH sends
 * only the fields set); id, followed and official read as 0/false when absent.
 */
public class ApiUser {

    /**
     * Boxed, so the field can tell an absent id from 0, though getId hides that difference.
     */
    @SerializedName("id")
    @Expose
    private Integer id;

    @SerializedName("first_name")
    @Expose
    private String firstName;

    @SerializedName("last_name")
    @Expose
    private String lastName;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("token")
    @Expose
    private String token;

    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;

    /**
     * avatarUrl has only a getter while avatarCloudinaryId has a setter, so only the Cloudinary id
     * of the avatar can be set on this object.
     */
    @SerializedName("avatar_cloudinary_id")
    @Expose
    private String avatarCloudinaryId;

    @SerializedName("pseudo")
    @Expose
    private String pseudo;

    @SerializedName("city")
    @Expose
    private String city;

    /**
     * cityKey and countryKey have setters but no getters, so they are only written here, never
     * read back.
     */
    @SerializedName("city_key")
    @Expose
    private String cityKey;

    @SerializedName("country")
    @Expose
    private String country;

    @SerializedName("country_key")
    @Expose
    private String countryKey;

    @SerializedName("score")
    @Expose
    private Integer score;

    /**
     * Long, unlike the Integer counts, so a point total above Integer.MAX_VALUE still fits.
     */
    @SerializedName("store_points")
    @Expose
    private Long storePoints;

    @SerializedName("level")
    @Expose
    private String level;

    @SerializedName("progression")
    @Expose
    private Float progression;

    @SerializedName("videos_count")
    @Expose
    private Integer videosCount;

    @SerializedName("likes_count")
    @Expose
    private Integer likesCount;

    @SerializedName("followers_count")
    @Expose
    private Integer followersCount;

    @SerializedName("followed")
    @Expose
    private Boolean followed;

    @SerializedName("official")
    @Expose
    private Boolean official;

    /**
     * An absent id reads as 0, so a test for a missing user must compare with 0, not null.
     */
    public int getId() {
        return (id != null) ? id : 0;
    }

    /**
     * Takes a primitive, so after this call the field can no longer be null.
     */
    public void setId(int id) {
        this.id = id;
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

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getAvatarCloudinaryId() {
        return avatarCloudinaryId;
    }

    public void setAvatarCloudinaryId(String avatarCloudinaryId) {
        this.avatarCloudinaryId = avatarCloudinaryId;
    }

    public String getPseudo() {
        return pseudo;
    }

    public void setPseudo(String pseudo) {
        this.pseudo = pseudo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setCityKey(String cityKey) {
        this.cityKey = cityKey;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCountryKey(String countryKey) {
        this.countryKey = countryKey;
    }

    public Integer getScore() {
        return score;
    }

    public Long getStorePoints() {
        return storePoints;
    }

    public String getLevel() {
        return level;
    }

    public Float getProgression() {
        return progression;
    }

    public Integer getVideosCount() {
        return videosCount;
    }

    public Integer getLikesCount() {
        return likesCount;
    }

    public Integer getFollowersCount() {
        return followersCount;
    }

    /**
     * Only Boolean.TRUE counts as followed; null and false both give false.
     */
    public boolean getFollowed() {
        return followed != null && followed;
    }

    public boolean getOfficial() {
        return official != null && official;
    }
}
