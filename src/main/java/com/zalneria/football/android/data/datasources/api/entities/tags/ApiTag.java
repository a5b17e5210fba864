/*
 * One entry of the tags response: an int id, which reads 0 when absent because it is primitive,
 * and its label.
 */
package com.zalneria.football.android.data.datasources.api.entities.tags;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiTag {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("label")
    @Expose
    private String label;

    public int getId() {
        return id;
    }

    public String getLabel() {
        return label;
    }
}
