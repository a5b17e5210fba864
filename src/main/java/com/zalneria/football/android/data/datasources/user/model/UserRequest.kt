/*
 * Wraps a single UserRemote in a user property for a request payload.
 */
package com.zalneria.football.android.data.datasources.user.model

data class UserRequest (
        private val user: UserRemote
)
