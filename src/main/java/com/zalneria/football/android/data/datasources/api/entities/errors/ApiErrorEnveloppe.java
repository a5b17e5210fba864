/*
 * Outer JSON of an error response. The ApiError sits under the "error" key and is null if that key
 * is absent.
 */
package com.zalneria.football.android.data.datasources.api.entities.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ApiErrorEnveloppe {

    @SerializedName("error")
    @Expose
    private ApiError error;

    public ApiError getError() {
        return error;
    }
}
