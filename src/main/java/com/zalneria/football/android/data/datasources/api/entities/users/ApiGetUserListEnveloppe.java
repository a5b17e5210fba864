/*
 * Response wrapper whose "users" array Gson fills with ApiUser objects. It is null when the key is
 * absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGetUserListEnveloppe {

    @SerializedName("users")
    @Expose
    private List<ApiUser> users;

    public List<ApiUser> getUsers() {
        return users;
    }
}
