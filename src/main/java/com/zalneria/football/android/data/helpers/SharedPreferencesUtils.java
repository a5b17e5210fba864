/*
 * Hands out one app-private SharedPreferences file, held in an enum singleton. The lookup by file
 * name happens only on the first call in the process.
 */
package com.zalneria.football.android.data.helpers;

import android.content.Context;
import android.content.SharedPreferences;

public enum SharedPreferencesUtils {
    INSTANCE;

    private static final String SHARED_PREFERENCES_CACHE_NAME = "com.zalneria.football.android.data.MainUserCache.SharedPreferences";

    private SharedPreferences sharedPreferences;

    public static SharedPreferences getSharedPreferences(Context context) {
        return INSTANCE.getSharedPreferencesInternal(context);
    }

    private SharedPreferences getSharedPreferencesInternal(Context context) {
        // The first caller's context does the lookup. Later calls ignore their context argument
        // and return the cached instance.
        if (sharedPreferences == null) {
            sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_CACHE_NAME, Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

}
