package com.zalneria.football.android.data.datasources.persistence;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.zalneria.football.android.data.helpers.SharedPreferencesUtils;
import com.zalneria.football.android.domain.model.user.MainUser;

import timber.log.Timber;

/**
 * Keeps the signed-in user on the device, as JSON in the app's private preferences file.
 */
public class MainUserCache {

    private static final String MAIN_USER_KEY = "main_user";

    private final SharedPreferences sharedPreferences;
    private final Gson gson;

    public MainUserCache(Context context) {
        sharedPreferences = SharedPreferencesUtils.getSharedPreferences(context);
        gson = new Gson();
    }

    /**
     * The stored user, or null when none is stored or it can not be read.
     */
    public MainUser load() {
        String json = sharedPreferences.getString(MAIN_USER_KEY, null);
        if (json == null) {
            return null;
        }
        try {
            return gson.fromJson(json, MainUser.class);
        } catch (JsonParseException e) {
            Timber.d(e, "Impossible to read the cached user");
            return null;
        }
    }

    /**
     * A null user clears the cache.
     */
    public void save(MainUser user) {
        if (user == null) {
            clear();
        } else {
            sharedPreferences.edit().putString(MAIN_USER_KEY, gson.toJson(user)).apply();
        }
    }

    public void clear() {
        sharedPreferences.edit().remove(MAIN_USER_KEY).apply();
    }
}
