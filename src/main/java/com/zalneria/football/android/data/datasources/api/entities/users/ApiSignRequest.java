/*
 * Builds the JSON body of a sign call by copying the email and password of a UserSignSource into
 * an ApiUserProvider, which Gson writes under the "user" key.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.domain.model.user.UserSignSource;

public class ApiSignRequest {
    @SerializedName("user")
    @Expose
    private ApiUserProvider userProvider;

    public ApiUserProvider getUserProvider() {
        return userProvider;
    }

    public void setUserProvider(ApiUserProvider userProvider) {
        this.userProvider = userProvider;
    }

    /**
     * userSignSource must not be null, as both of its getters are called.
     */
    static public ApiSignRequest newInstance(final UserSignSource userSignSource) {
        ApiSignRequest request = new ApiSignRequest();

        request.setUserProvider(ApiUserProvider.newInstance(userSignSource.getSignEmail(),
                userSignSource.getSignPassword()));

        return request;
    }
}
