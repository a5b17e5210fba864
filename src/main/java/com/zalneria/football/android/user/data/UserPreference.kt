/*
 * Stores the user in shared preferences as Gson JSON and mirrors it in a BehaviorSubject, so
 * subscribers get the latest user at once and every later save.
 */
package com.zalneria.football.android.user.data

import com.google.gson.Gson
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.utils.SharedPreferencesManager
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class UserPreference(private val sharedPreferencesManager: SharedPreferencesManager, private val gson: Gson) {

    companion object {
        private const val USER_KEY = "USER_KEY"
    }

    private val userStateObservable = BehaviorSubject.create<User>()

    fun getUser(): Observable<User> {
        // If fromJson yields null, a blank User() is emitted. Each call re-reads storage and
        // re-emits to all current subscribers.
        gson.fromJson(sharedPreferencesManager.getString(USER_KEY, ""), User::class.java)?.also{
            userStateObservable.onNext(it)
        } ?: userStateObservable.onNext(User())
        return userStateObservable
    }

    fun saveUser(user: User) {
        userStateObservable.onNext(user)
        val userString = gson.toJson(user)
        sharedPreferencesManager.storeString(USER_KEY, userString)
    }
}
