/*
 * Exposes the data source's user stream unchanged; subscribers receive whatever User values it
 * emits.
 */
package com.zalneria.football.android.usecase.user

import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.usecase.user.data.source.UserDataSource

import io.reactivex.Observable

class GetUserUseCase(private val userDataSource: UserDataSource) {

    fun exec(): Observable<User> = userDataSource.user
}
