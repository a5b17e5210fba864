/*
 * Starts an order for a product on behalf of a user by handing both straight to the order data
 * source, which emits the user paired with the new order.
 */
package com.zalneria.football.android.usecase.order

import com.zalneria.football.android.entity.order.Order
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User
import com.zalneria.football.android.usecase.order.data.source.OrderDataSource

import io.reactivex.Observable

class LaunchOrderUseCase(private val orderDataSource: OrderDataSource) {

    fun exec(product: Product, user: User): Observable<Pair<User, Order>> = orderDataSource.launchOrder(product, user)
}
