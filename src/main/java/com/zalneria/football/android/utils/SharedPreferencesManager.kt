/*
 * Wraps one private SharedPreferences file with typed get and store methods keyed by string. Each
 * store writes a single value through apply, which saves to disk asynchronously, so a read right
 * afterwards already sees the new value in memory.
 */
package com.zalneria.football.android.utils

import android.content.Context
import android.content.SharedPreferences

class SharedPreferencesManager(context: Context) {
    private var settings: SharedPreferences

    init {
        settings = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
    }

    /**
     * As an operator, this lets callers write key in manager.
     */
    operator fun contains(key: String): Boolean {
        return settings.contains(key)
    }

    fun getInt(key: String, defValue: Int): Int {
        return settings.getInt(key, defValue)
    }

    fun storeInt(key: String, value: Int) {
        val editor = settings.edit()
        editor.putInt(key, value)
        editor.apply()
    }

    fun getBoolean(key: String, defValue: Boolean): Boolean {
        return settings.getBoolean(key, defValue)
    }

    /**
     * A missing key reads as false.
     */
    fun getBoolean(key: String): Boolean {
        return settings.getBoolean(key, false)
    }

    fun storeBoolean(key: String, value: Boolean) {
        val editor = settings.edit()
        editor.putBoolean(key, value)
        editor.apply()
    }

    fun getString(key: String, defValue: String): String? {
        return settings.getString(key, defValue)
    }

    fun storeString(key: String, value: String) {
        val editor = settings.edit()
        editor.putString(key, value)
        editor.apply()
    }

    companion object {
        /**
         * The name of the preferences file; changing it leaves values stored under the old name
         * unread.
         */
        private const val PREFS_NAME = "WeLoveFootballAndroidPreferences"
    }
}
