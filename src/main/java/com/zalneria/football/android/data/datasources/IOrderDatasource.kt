/*
 * Contract for order data: a stream of orders and a call that places an order for a product on
 * behalf of a user, each answered through an RxJava Observable.
 */
package com.zalneria.football.android.data.datasources

import com.zalneria.football.android.data.datasources.order.model.OrderAnswer
import com.zalneria.football.android.data.datasources.order.model.OrdersAnswer
import com.zalneria.football.android.entity.product.Product
import com.zalneria.football.android.entity.user.User

import io.reactivex.Observable

interface IOrderDatasource: IDatasource {
    fun orders (): Observable<OrdersAnswer>
    fun launchOrder (product: Product, user: User): Observable<OrderAnswer>
}
