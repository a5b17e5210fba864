/*
 * Adds fixed headers to every outgoing OkHttp request: an API key, a JSON Accept type and an
 * Accept-Language built from the device's default locale. It then passes the rebuilt request on.
 */
package com.zalneria.football.android.data.datasources.api.retrofit;

import java.io.IOException;
import java.util.Locale;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

class ApiKeyInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();

        // A French-in-France locale yields "fr-FR"; a locale without a country yields "fr-",
        // because getCountry returns an empty string.
        Locale defaultLocale = Locale.getDefault();
        Request request = originalRequest.newBuilder()
                .header("X-API-KEY", "YOUR_API_KEY")
                .header("Accept", "application/json")
                .header("Accept-Language", defaultLocale.getLanguage() + "-" + defaultLocale.getCountry())
                .method(originalRequest.method(), originalRequest.body())
                .build();

        return chain.proceed(request);
    }

}
