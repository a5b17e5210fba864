/*
 * Pairs an order with a user, the answer OrderService.launchOrder returns.
 */
package com.zalneria.football.android.data.datasources.order.model

import com.zalneria.football.android.data.datasources.user.model.UserRemote

data class OrderAnswer (
        val order: OrderRemote,
        val user: UserRemote
)
