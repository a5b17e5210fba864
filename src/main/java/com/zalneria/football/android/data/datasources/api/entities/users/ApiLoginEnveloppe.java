/*
 * Wraps a login response whose single "user" key Gson maps to an ApiUser; the field stays null if
 * the key is missing.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiLoginEnveloppe {

    @SerializedName("user")
    @Expose
    private ApiUser user;

    /**
     * @return The user
     */
    public ApiUser getUser() {
        return user;
    }

    /**
     * @param user The user
     */
    public void setUser(ApiUser user) {
        this.user = user;
    }
}
