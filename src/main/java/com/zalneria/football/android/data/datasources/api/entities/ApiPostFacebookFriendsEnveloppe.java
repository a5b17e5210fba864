/*
 * Request body built by newInstance that wraps a list of Facebook friend ids under a single
 * "friends" JSON key.
 */
package com.zalneria.football.android.data.datasources.api.entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiPostFacebookFriendsEnveloppe {

    @SerializedName("friends")
    @Expose
    private List<String> friends;

    static public ApiPostFacebookFriendsEnveloppe newInstance(final List<String> friends) {
        ApiPostFacebookFriendsEnveloppe enveloppe = new ApiPostFacebookFriendsEnveloppe();
        // The list reference is stored, not copied, so later changes to the caller's list show up
        // when the body is serialized.
        enveloppe.friends = friends;
        return enveloppe;
    }
}
