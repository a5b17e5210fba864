/*
 * Adapts Retrofit's asynchronous callback to a two-method listener. Successful (2xx) responses
 * pass their body to onSuccess. Other HTTP responses have their error body parsed into an ApiError
 * for onError. Transport failures reach onError with null. The Retrofit instance is kept only to
 * obtain the converter for the error envelope. A null listener means results are handled but
 * delivered nowhere.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import com.zalneria.football.android.data.datasources.api.entities.errors.ApiError;
import com.zalneria.football.android.data.datasources.api.entities.errors.ApiErrorEnveloppe;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;

import timber.log.Timber;

class RetrofitCallback<T> implements Callback<T> {

    // ---------------------------------------------------
    // Variables
    // ---------------------------------------------------
    private final Retrofit retrofit;

    private final RetrofitDatasourceCallback<T> callback;

    public RetrofitCallback(Retrofit _retrofit, RetrofitDatasourceCallback<T> _callback) {
        this.retrofit = _retrofit;
        this.callback = _callback;
    }

    // ---------------------------------------------------
    // Implements Callback
    // ---------------------------------------------------
    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // The body is read before the status check. For unsuccessful responses Retrofit leaves it
        // null and puts the content in errorBody.
        T body = response.body();

        if (response.isSuccessful()) {
            if (RetrofitCallback.this.callback != null) {
                RetrofitCallback.this.callback.onSuccess(body);
            }
            return;
        }

        // Error body
        ResponseBody errorBody = response.errorBody();
        Converter<ResponseBody, ApiErrorEnveloppe> converter;
        // Uses the same converter setup the Retrofit instance applies to normal responses. The
        // empty annotation array means no annotation guides which converter is chosen.
        converter = this.retrofit.responseBodyConverter(ApiErrorEnveloppe.class, new Annotation[0]);

        ApiError error = null;
        // If parsing throws or yields no envelope, error stays null, and onError is still called
        // with null.
        try {
            ApiErrorEnveloppe enveloppe = converter.convert(errorBody);
            error = (enveloppe != null) ? enveloppe.getError() : null;
        } catch (IOException e) {
            Timber.d(e, "Impossible to parse error body");
        }

        // We pass this error
        if (RetrofitCallback.this.callback != null) {
            RetrofitCallback.this.callback.onError(error);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable throwable) {
        // Called for network errors, body conversion errors and cancellation. The URL is logged,
        // and the listener gets null because there is no server error to report.
        Timber.d(throwable, "Request failed : %s", call.request().url());

        if (RetrofitCallback.this.callback != null) {
            RetrofitCallback.this.callback.onError(null);
        }
    }

    // ---------------------------------------------------
    // Structs
    // ---------------------------------------------------
    public interface RetrofitDatasourceCallback<T> {
        void onSuccess(T result);
        /**
         * error is null whenever no server error could be parsed, so implementations must accept
         * null.
         */
        void onError(ApiError error);
    }
}
