/*
 * Response wrapper whose "tags" array Gson fills with ApiTag objects. It is null when the key is
 * absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.tags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ApiGetTagsEnveloppe {

    @SerializedName("tags")
    @Expose
    private List<ApiTag> tags;

    public List<ApiTag> getTags() {
        return tags;
    }
}
