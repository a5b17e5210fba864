/*
 * Reads the stored store-point count synchronously from the user data source; the result is null
 * when absent.
 */
package com.zalneria.football.android.usecase.user

import com.zalneria.football.android.usecase.user.data.source.UserDataSource

class GetUserStorePointsUseCase(private val userDataSource: UserDataSource) {

    fun exec(): Long? = userDataSource.userStorePoints
}
