package com.zalneria.football.android.data.datasources.api.entities.errors;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Error body of a failed web-service call: a code and the messages to show.
 */
public class ApiError {

    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("message")
    @Expose
    private List<String> message;

    public String getCode() {
        return code;
    }

    public List<String> getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ApiError{" +
                "code=" + code +
                ", message=" + message +
                '}';
    }
}
