/*
 * Contract for user data: a user stream, an optional id and points, plus saving.
 */
package com.zalneria.football.android.usecase.user.data.source

import com.zalneria.football.android.entity.user.User

import io.reactivex.Observable

interface UserDataSource {

    val user: Observable<User>

    val userId: Int?

    val userStorePoints: Long?

    fun saveUser(user: User?): Observable<User>
}
