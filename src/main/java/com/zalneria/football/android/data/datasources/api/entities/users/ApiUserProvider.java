/*
 * Request part for an email-and-password sign-in or sign-up, filled only through newInstance. Both
 * values are stored as given, with no check for null or empty.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Email and password of a sign-in or sign-up.
 */
public class ApiUserProvider {

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("password")
    @Expose
    private String password;

    static public ApiUserProvider newInstance(final String email, final String password) {
        ApiUserProvider userProvider = new ApiUserProvider();
        userProvider.email = email;
        userProvider.password = password;
        return userProvider;
    }
}
