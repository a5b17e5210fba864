/*
 * Body of a password recovery request. It holds only the email under the "email" key and is set
 * through newInstance, since there is no setter.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPasswordRecoverRequest {

    @SerializedName("email")
    @Expose
    private String email;

    static public ApiPasswordRecoverRequest newInstance(final String email) {
        ApiPasswordRecoverRequest request = new ApiPasswordRecoverRequest();
        request.email = email;
        return request;
    }
}
