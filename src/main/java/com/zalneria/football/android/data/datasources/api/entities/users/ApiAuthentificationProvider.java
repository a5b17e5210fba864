/*
 * Request part for a social sign-in, built only through newInstance. The factory copies the
 * provider type's label and the issued token into the two serialized fields.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.zalneria.football.android.domain.model.user.AuthenticationProviderTypes;

/**
 * The social provider (its label, e.g. "facebook") and the token it issued.
 */
public class ApiAuthentificationProvider {

    @SerializedName("provider")
    @Expose
    private String provider;

    @SerializedName("token")
    @Expose
    private String token;

    static public ApiAuthentificationProvider newInstance(final AuthenticationProviderTypes type, final String token) {
        ApiAuthentificationProvider authentificationProvider = new ApiAuthentificationProvider();
        // A null type leaves provider null instead of throwing, so the caller gets a body with no
        // provider label rather than an exception.
        authentificationProvider.provider = (type != null) ? type.getLabel() : null;
        authentificationProvider.token = token;
        return authentificationProvider;
    }
}
