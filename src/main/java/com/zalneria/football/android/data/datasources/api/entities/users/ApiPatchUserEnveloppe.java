/*
 * Builds the body of a user update. newInstance fills a fresh ApiUser with the given avatar id,
 * email, pseudo, country and city values and nests it under the "user" key.
 */
package com.zalneria.football.android.data.datasources.api.entities.users;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiPatchUserEnveloppe {

    @SerializedName("user")
    @Expose
    private ApiUser user;

    /**
     * Every argument is stored as given, nulls included, and ApiUser fields not set here keep
     * their defaults. With Gson's default settings null fields are left out of the JSON, so a null
     * argument leaves that key absent from the request.
     */
    static public ApiPatchUserEnveloppe newInstance(final String avatarCloudinaryId,
                                                    final String email,
                                                    final String pseudo,
                                                    final String countryKey,
                                                    final String country,
                                                    final String cityKey,
                                                    final String city){

        ApiUser user = new ApiUser();
        user.setAvatarCloudinaryId(avatarCloudinaryId);
        user.setEmail(email);
        user.setPseudo(pseudo);
        user.setCountryKey(countryKey);
        user.setCountry(country);
        user.setCityKey(cityKey);
        user.setCity(city);

        ApiPatchUserEnveloppe enveloppe = new ApiPatchUserEnveloppe();
        enveloppe.setUser(user);

        return enveloppe;
    }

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
