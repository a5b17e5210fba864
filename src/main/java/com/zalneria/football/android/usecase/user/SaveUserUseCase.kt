/*
 * Saves a user through the data source, which may receive null, and emits the resulting user.
 */
package com.zalneria.football.android.usecase.user

import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.usecase.user.data.source.UserDataSource

import io.reactivex.Observable

class SaveUserUseCase(private val userDataSource: UserDataSource) {

    fun exec(user: User?): Observable<User> = userDataSource.saveUser(user)
}
