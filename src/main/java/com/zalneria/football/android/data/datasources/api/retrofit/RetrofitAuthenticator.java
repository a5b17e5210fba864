/*
 * Handles OkHttp authentication challenges by logging in again with the current user's stored
 * credentials, then retrying the failed request with the new token. authenticate does all its work
 * under a class-wide lock, so every instance and thread shares the static attempt counter. Each
 * exit path resets that counter. A null return tells OkHttp to stop retrying. After a successful
 * login, the users delegate handles the credentials and the Retrofit client is invalidated before
 * the token is read back from the current user.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import android.text.TextUtils;

import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginEnveloppe;
import com.zalneria.football.android.data.datasources.api.entities.users.ApiLoginRequest;
import com.zalneria.football.android.domain.model.user.MainUser;
import com.zalneria.football.android.domain.model.user.UserAuthenticationSource;

import java.io.IOException;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

public class RetrofitAuthenticator implements Authenticator {

    // ---------------------------------------------------
    // Variables
    // ---------------------------------------------------
    private static int numberOfLoginTry;

    /**
     * Supplies the users service used for the login call, the users delegate that handles the
     * login result, and the client invalidation.
     */
    private final RetrofitDatasource datasource;

    // ---------------------------------------------------
    // Life
    // ---------------------------------------------------
    public RetrofitAuthenticator(RetrofitDatasource _datasource) {
        this.datasource = _datasource;
    }

    // ---------------------------------------------------
    // Implements Authenticator
    // ---------------------------------------------------
    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // The lock is on the class rather than the instance because the counter is static and
        // concurrent challenges must not interleave their updates.
        synchronized (RetrofitAuthenticator.class) {
            return authenticateLocked(route, response);
        }
    }

    private Request authenticateLocked(Route route, Response response) throws IOException {
        numberOfLoginTry += 1;

        // Number of times we already retried this request
        if (responseCount(response) >= 3) {
            numberOfLoginTry = 0;
            return null;
        }

        // Number of times we already tried to login
        if (numberOfLoginTry > 3) {
            numberOfLoginTry = 0;
            return null;
        }

        // Make authentication request

        MainUser mainUser = MainUser.getCurrentUser();
        if (mainUser == null) {
            numberOfLoginTry = 0;
            return null; // We can't authenticate
        }

        UserAuthenticationSource source = mainUser.getAuthenticationSource();
        // Without a token and a type there is nothing to build a login request from.
        if (source == null || TextUtils.isEmpty(source.getAuthenticationToken())
                || source.getAuthenticationType() == null) {
            numberOfLoginTry = 0;
            return null; // We can't authenticate
        }

        // Perform synchronous network call
        ApiLoginRequest request = ApiLoginRequest.newInstance(source);

        // Runs synchronously on the calling thread; an IOException here resets the counter and
        // propagates.
        retrofit2.Response<ApiLoginEnveloppe> loginResponse;
        try {
            loginResponse = this.datasource.usersService.login(request).execute();
        } catch (IOException e) {
            numberOfLoginTry = 0;
            throw e;
        }

        if (!loginResponse.isSuccessful()) {
            // Login failed
            numberOfLoginTry = 0;
            return null;
        }

        // Handle new credentials
        this.datasource.getUsersDelegate().handleLoginResponse(source, loginResponse.body(), false);
        // The client is invalidated only after the new credentials have been handled.
        this.datasource.invalidateRetrofitClient();
        // The current user is fetched again so the header below reads the token as it stands after
        // handleLoginResponse.
        mainUser = MainUser.getCurrentUser();

        // Return new request
        numberOfLoginTry = 0;
        return response.request().newBuilder()
                .header("X-AUTH-TOKEN", mainUser.getToken())
                .build();
    }

    // ---------------------------------------------------
    // Internal methods
    // ---------------------------------------------------
    private int responseCount(Response response) {
        // Starts at 1 for the response itself, and each priorResponse link adds one. A first
        // challenge therefore counts 1.
        int result = 1;
        while ((response = response.priorResponse()) != null) {
            result++;
        }
        return result;
    }
}
