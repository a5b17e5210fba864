/*
 * Answer of OrderService.orders, holding the list of orders from the API.
 */
package com.zalneria.football.android.data.datasources.order.model

data class OrdersAnswer (
        val orders: MutableList<OrderRemote>
)
