/*
 * Open base type for the view states that view models publish to observers.
 */
package com.zalneria.football.android.interfaceadapter.base

open class State
