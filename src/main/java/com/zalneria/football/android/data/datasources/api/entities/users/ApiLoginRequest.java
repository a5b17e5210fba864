/*
 * Builds the JSON body of a login call from a domain UserAuthenticationSource. newInstance copies
 * the source's authentication type and token into an ApiAuthentificationProvider, which Gson
 * writes under the "authentification_provider" key.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;

public class ApiLoginRequest {
    @SerializedName("authentification_provider")
    @Expose
    private ApiAuthentificationProvider authentificationProvider;

    public ApiAuthentificationProvider getAuthentificationProvider() {
        return authentificationProvider;
    }

    public void setAuthentificationProvider(ApiAuthentificationProvider authentificationProvider) {
        this.authentificationProvider = authentificationProvider;
    }

    /**
     * Reads both values from source, so source must not be null; the nested provider object is
     * built by ApiAuthentificationProvider.newInstance.
     */
    static public ApiLoginRequest newInstance(final UserAuthenticationSource source){
        ApiLoginRequest request = new ApiLoginRequest();

        request.setAuthentificationProvider(ApiAuthentificationProvider.newInstance(source.getAuthenticationType(), source.getAuthenticationToken()));

        return request;
    }
}
