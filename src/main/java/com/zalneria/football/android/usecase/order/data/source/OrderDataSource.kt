/*
 * Contract for the order operations: launching an order yields the user paired with the resulting
 * order, and orders() emits the whole order list.
 */
package com.zalneria.football.android.usecase.order.data.source

import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User

import io.reactivex.Observable

interface OrderDataSource {

    fun launchOrder(product: Product, user: User): Observable<Pair<User, Order>>
    fun orders(): Observable<List<Order>>
}
