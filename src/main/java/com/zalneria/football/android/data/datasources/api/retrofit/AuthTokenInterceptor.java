package com.zalneria.football.android.data.datasources.api.retrofit;

import com.zalneria.football.android.domain.model.user.MainUser;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Sends the signed-in user's token with every request, under the header that
 * RetrofitAuthenticator also sets. Without a user or token the request goes out unchanged.
 */
class AuthTokenInterceptor implements Interceptor {

    static final String AUTH_TOKEN_HEADER = "X-AUTH-TOKEN";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        MainUser user = MainUser.getCurrentUser();

        if (user != null && user.getToken() != null) {
            request = request.newBuilder()
                    .header(AUTH_TOKEN_HEADER, user.getToken())
                    .build();
        }

        return chain.proceed(request);
    }
}
