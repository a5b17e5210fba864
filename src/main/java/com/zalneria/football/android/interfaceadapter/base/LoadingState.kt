/*
 * Shared singleton state that marks work in progress and carries no data.
 */
package com.zalneria.football.android.interfaceadapter.base

object LoadingState : State()
