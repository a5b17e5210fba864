/*
 * Implements the use-case UserDataSource over ApiDatasource. Id and store points are read from
 * getCurrentUser(true) on every access. Fetching or saving a user calls the API with that id and
 * maps the response's user to a User entity.
 */
package com.zalneria.football.android.user.data

import com.zalneria.football.android.data.datasources.api.ApiDatasource
import com.zalneria.football.android.data.datasources.user.model.UserRemote
import com.zalneria.football.android.entity.user.User
import io.reactivex.Observable

class UserDataSource(private val apiDatasource: ApiDatasource,
                     private val userMapper: UserRemote.Mapper
) : com.zalneria.football.android.usecase.user.data.source.UserDataSource {
    override val userStorePoints: Long? get() {
        return apiDatasource.getCurrentUser(true).storePoints
    }

    override val userId: Int? get() {
        return apiDatasource.getCurrentUser(true).id
    }

    override fun saveUser(user: User?): Observable<User> {
        // With no current user id, no request is made and a blank User() is emitted.
        return userId?.let {
            apiDatasource.saveUser(it.toLong(), user).map { userMapper.toEntity(it.user) }
        } ?: Observable.just(User())
    }

    override val user: Observable<User> get() {
        return userId?.let {
            apiDatasource.user(it.toLong()).map { userMapper.toEntity(it.user) }
        } ?: Observable.just(User())
    }

}
