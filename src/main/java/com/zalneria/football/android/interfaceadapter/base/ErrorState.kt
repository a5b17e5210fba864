/*
 * Failure state that carries the throwable which ended a request.
 */
package com.zalneria.football.android.interfaceadapter.base

data class ErrorState(
        val error: Throwable) : State()
