/*
 * Wraps a single remote user returned as one answer.
 */
package com.zalneria.football.android.data.datasources.user.model

data class UserAnswer(val user: UserRemote)
