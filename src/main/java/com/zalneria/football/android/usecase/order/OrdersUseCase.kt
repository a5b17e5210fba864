/*
 * Emits the list of orders exactly as the order data source provides it, with no filtering.
 */
package com.zalneria.football.android.usecase.order

import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.usecase.order.data.source.OrderDataSource

import io.reactivex.Observable

class OrdersUseCase(private val orderDataSource: OrderDataSource) {

    fun exec(): Observable<List<Order>> = orderDataSource.orders()
}
