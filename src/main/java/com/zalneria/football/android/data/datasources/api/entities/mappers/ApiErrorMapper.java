/*
 * Converts a server error into the domain Error, keeping the code and only the first message of
 * the list. A null input maps to null.
 */
package com.zalneria.football.android.data.datasources.api.entities.mappers;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.domain.mappers.Mapper;
import com.zalneria.football.android.domain.model.Error;

import java.util.List;

public class ApiErrorMapper implements Mapper<ApiError, Error> {
    @Override
    public Error map(ApiError input) {
        if (input == null) {
            return null;
        }

        List<String> messages = input.getMessage();
        // A null or empty list gives a null message, and any messages after the first are dropped.
        String message = (messages != null && !messages.isEmpty()) ? messages.get(0) : null;
        return new Error(input.getCode(), message);
    }
}
