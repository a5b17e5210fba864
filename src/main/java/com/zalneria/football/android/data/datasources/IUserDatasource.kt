/*
 * Reads a user by id and saves changes to one, each answer delivered as an RxJava Observable;
 * saveUser accepts a null user.
 */
package com.zalneria.football.android.data.datasources

import com.zalneria.football.android.data.datasources.user.model.UserAnswer
import com.zalneria.football.android.entity.user.User

import io.reactivex.Observable

interface IUserDatasource: IDatasource {
    fun user (id: Long): Observable<UserAnswer>
    fun saveUser (id: Long, user: User?): Observable<UserAnswer>
}
